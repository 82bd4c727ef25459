/*
 * Follows presence updates for one stream and session pair and turns them into display calls,
 * while player callbacks start, stop or pause one of three renderers. onEvent subscribes for the
 * pair, and applyState compares each new presence with the previous one to decide whether to play,
 * resend the aspect ratio or pause. onData, onStopped and onPaused pick a renderer from the
 * current presence in a fixed priority: SIP video, web video, RTMP, photos, SIP audio. Renderer
 * results come back through onFirst with a Float ratio and onSecond with an Integer code.
 */
package unnamed;

/**
 * Chooses which source to drive from the latest presence delivered by the state subscription, and
 * forwards player events to display. All three sources must be set before events arrive.
 */
public class WallpaperEngine implements BidirectionalCallbacks.Callback2, PlaybackListener {
    private PresenceSubscription<VStreamPresence> stateStore;
    private MediaRenderer primarySource;
    private MediaRenderer secondarySource;
    private MediaRenderer tertiarySource;
    private ConfigListener display;
    private StreamHelper helper;

    private String sessionId;
    /**
     * Last presence passed to applyState; compared with each new one and read by the player
     * callbacks to choose a source.
     */
    private VStreamPresence currentState;
    private String streamId;

    private void applyState(VStreamPresence state) {
        // Level 6 uses the video URIs, 5 the photo URLs and 4 the SIP audio URI; any other level
        // requests a pause.
        if (state.getLevel() == 6) {
            if (state.getSipVideoUri() != null || state.getWebVideoUrl() != null || state.getRtmpVideoUri() != null) {
                // Playback restarts on the first presence or when the SIP or web video URI changes
                // to a new non-null value; a change of only the RTMP URI does not call onPlay.
                if (currentState == null || (state.getSipVideoUri() != null && (currentState.getSipVideoUri() == null || !currentState.getSipVideoUri().equals(state.getSipVideoUri())) || (state.getWebVideoUrl() != null && (currentState.getWebVideoUrl() == null || !currentState.getWebVideoUrl().equals(state.getWebVideoUrl()))))) {
                    display.onPlay();
                }
                // The aspect is resent when ratio or rotation changed, and a ratio of 0 is sent as
                // 1; a previous 1.5 at rotation 0 followed by 0 at rotation 90 gives
                // setAspectRatio(1.0, 90).
                if (currentState == null || (currentState.getAspectRatio() != state.getAspectRatio() || currentState.getCameraRotation() != state.getCameraRotation())) {
                    display.setAspectRatio(state.getAspectRatio() != 0.0f ? state.getAspectRatio() : 1.0f, state.getCameraRotation());
                }
            } else {
                display.onPauseRequest();
            }
        } else if (state.getLevel() == 5) {
            if (state.getWebPhotoUrls() != null && !state.getWebPhotoUrls().isEmpty()) {
                // Lists are compared with equals, so a same-content list does not restart
                // playback; photo and audio modes send ratio 1 and rotation 0 whenever they
                // restart, and an empty audio URI counts as missing.
                if (currentState == null || (currentState.getWebPhotoUrls() == null || !currentState.getWebPhotoUrls().equals(state.getWebPhotoUrls()))) {
                    display.onPlay();
                    display.setAspectRatio(1.00f, 0);
                }
            } else {
                display.onPauseRequest();
            }
        } else if (state.getLevel() == 4) {
            if (state.getSipAudioUri() != null && !state.getSipAudioUri().isEmpty()) {
                if (currentState == null || (currentState.getSipAudioUri() == null || !currentState.getSipAudioUri().equals(state.getSipAudioUri()))) {
                    display.onPlay();
                    display.setAspectRatio(1.00f, 0);
                }
            } else {
                display.onPauseRequest();
            }
        } else {
            display.onPauseRequest();
        }
        // Stored after every branch, pauses included, so the next call compares against this
        // presence.
        currentState = state;
    }

    /**
     * A null ratio restarts playback and refreshes the current pair. Otherwise a web video stream
     * is released through helper, playing is shown, and a positive ratio is written into
     * currentState and sent with its rotation, or sent with rotation 0 when no presence exists
     * yet; a ratio of 0 or below only shows playing.
     */
    public void applyAspectRatio(Float ratio) {
        if (ratio == null) {
            display.onPlay();
            stateStore.refresh(streamId, sessionId);
        } else {
            if (currentState != null && currentState.getWebVideoUrl() != null) {
                helper.releaseStream(streamId);
            }
            display.showPlaying();
            if (ratio > 0) {
                if (currentState == null) {
                    display.setAspectRatio(ratio, 0);
                } else {
                    currentState.setAspectRatio(ratio);
                    display.setAspectRatio(currentState.getAspectRatio(), currentState.getCameraRotation());
                }
            }
        }
    }

    @Override
    public void onSecond(Object data) {
        applyCode((Integer) data);
    }

    public void setStateStore(PresenceSubscription<VStreamPresence> stateStore) {
        this.stateStore = stateStore;
    }

    public void setHelper(StreamHelper helper) {
        this.helper = helper;
    }

    public void setPrimarySource(MediaRenderer primarySource) {
        this.primarySource = primarySource;
        this.primarySource.setCallback(this);
    }

    public void setDisplay(ConfigListener display) {
        this.display = display;
    }

    @Override
    public void onFirst(Object data) {
        applyAspectRatio((Float) data);
    }

    public void setSecondarySource(MediaRenderer secondarySource) {
        this.secondarySource = secondarySource;
        this.secondarySource.setCallback(this);
    }

    public void applyCode(Integer code) {
        // Code 0 forwards primarySource's URLs, code 4 is shown and also refreshes the presence,
        // and every other code is only shown.
        switch (code) {
            case 0:
                display.onUrls(primarySource.getUrls());
                break;

            case 4:
                display.onState(code);
                stateStore.refresh(streamId, sessionId);
                break;

            default:
                display.onState(code);
                break;
        }
    }

    public void setTertiarySource(MediaRenderer tertiarySource) {
        this.tertiarySource = tertiarySource;
        this.tertiarySource.setCallback(this);
    }

    @Override
    public void onEvent(String streamId, String sessionId) {
        // The same pair again returns early without resubscribing, and a different pair first
        // unsubscribes the old one; if the new pair has a null part, the fields keep the old ids
        // with nothing subscribed. Example: (a, s1) then (a, s2) unsubscribes a/s1 and subscribes
        // a/s2.
        if (this.streamId != null && this.sessionId != null) {
            if (!(this.streamId.equals(streamId) && (this.sessionId.equals(sessionId)))) {
                stateStore.unsubscribe(this.streamId, this.sessionId);
            } else {
                return;
            }
        }
        if (streamId != null && sessionId != null) {
            this.streamId = streamId;
            this.sessionId = sessionId;
            // The subscription reuses Callback2, with the aspect slot carrying the presence. Codes
            // sent through it are ignored.
            stateStore.subscribe(this.streamId, this.sessionId, new BidirectionalCallbacks.Callback2() {
                @Override
                public void onSecond(Object data) {
                    onCodeIgnored((Integer) data);
                }

                public void onCodeIgnored(Integer code) {
                }

                @Override
                public void onFirst(Object data) {
                    onStateLoaded((VStreamPresence) data);
                }

                public void onStateLoaded(VStreamPresence state) {
                    applyState(state);
                }
            });
        }
    }

    public void destroy() {
        // Unsubscribes the current pair, whose ids are still null if onEvent never stored one.
        stateStore.unsubscribe(streamId, sessionId);
        primarySource = null;
        stateStore = null;
        display = null;
        currentState = null;
    }

    @Override
    public void onStopped() {
        // Stops the renderer for the highest-priority source in the current presence; an RTMP
        // presence stops nothing, a presence with no source reports state 1, and without any
        // presence nothing happens.
        if (currentState != null) {
            if (currentState.getSipVideoUri() != null) {
                display.showLoading();
                primarySource.stop();
            } else if (currentState.getWebVideoUrl() != null) {
                display.showLoading();
                secondarySource.stop();
            } else if (currentState.getRtmpVideoUri() != null) {
            } else if (currentState.getWebPhotoUrls() != null) {
                display.showLoading();
                tertiarySource.stop();
            } else if (currentState.getSipAudioUri() != null) {
                display.showLoading();
                primarySource.stop();
            } else {
                display.onState(1);
            }
        }
    }

    @Override
    public void onFullscreenClicked() {
        display.enterFullscreen();
    }

    @Override
    public void onFullscreenExitClicked() {
        display.exitFullscreen();
    }

    @Override
    public void onData(Object data) {
        // Starts the chosen renderer with the data and the source URI; RTMP has no renderer here
        // and goes straight to onPlay, and the photo list is copied into an array.
        if (currentState != null) {
            if (currentState.getSipVideoUri() != null) {
                display.showLoading();
                primarySource.start(data, currentState.getSipVideoUri());
            } else if (currentState.getWebVideoUrl() != null) {
                display.showLoading();
                secondarySource.start(data, currentState.getWebVideoUrl());
            } else if (currentState.getRtmpVideoUri() != null) {
                display.showLoading();
                display.onPlay();
            } else if (currentState.getWebPhotoUrls() != null) {
                display.showLoading();
                tertiarySource.start(data, currentState.getWebPhotoUrls().toArray(new String[currentState.getWebPhotoUrls().size()]));
            } else if (currentState.getSipAudioUri() != null) {
                display.showLoading();
                primarySource.start(data, currentState.getSipAudioUri());
            } else {
                display.onState(1);
            }
        }
    }

    @Override
    public void onPaused() {
        // Pauses the same renderer onData would start; RTMP and a presence with no source do
        // nothing.
        if (currentState != null) {
            if (currentState.getSipVideoUri() != null) {
                primarySource.pause();
            } else if (currentState.getWebVideoUrl() != null) {
                secondarySource.pause();
            } else if (currentState.getRtmpVideoUri() != null) {
            } else if (currentState.getWebPhotoUrls() != null) {
                tertiarySource.pause();
                //pausing photoplayer
            } else if (currentState.getSipAudioUri() != null) {
                primarySource.pause();
            }
        }
    }

}
