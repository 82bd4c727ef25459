// Stand-in for the pjsua2 SIP/video engine, which no registry serves: only the members this app calls.
package org.pjsip.pjsua2;

public class VidCodecParam {
    private final MediaFormatVideo encFmt = new MediaFormatVideo();
    private final MediaFormatVideo decFmt = new MediaFormatVideo();
    private final CodecFmtpVector decFmtp = new CodecFmtpVector();

    public VidCodecParam() {
        decFmtp.add(new CodecFmtp());
    }

    public MediaFormatVideo getEncFmt() {
        return encFmt;
    }

    public MediaFormatVideo getDecFmt() {
        return decFmt;
    }

    public CodecFmtpVector getDecFmtp() {
        return decFmtp;
    }
}
