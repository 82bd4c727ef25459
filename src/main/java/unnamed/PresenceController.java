/*
 * Wires an AppLifecycleListener to the chain that sends status. attach hands the listener a
 * StatusDispatcher at once. On the worker thread it then lazily builds a PresenceSinkImpl on the
 * ConnectionHolder's connection manager and a StatusSender over it, and points the dispatcher at
 * the sender. Objects built once are reused on later attach calls.
 */
package unnamed;

public class PresenceController implements Attachable<AppLifecycleListener> {
    private StatusDispatcher dispatcher;
    private StatusSender statusSender;
    private PresenceSinkImpl<TimedPresence> presenceSink;

    public static PresenceController getOrCreate(String key) {
        // Uses the controller CallbackRegistry.take returns for the key, or a new one when it
        // returns null.
        PresenceController controller = (PresenceController)CallbackRegistry.INSTANCE.take(key);
        if (controller == null) {
            controller = new PresenceController();
        }

        return controller;
    }

    public PresenceController() {
    }

    public void attach(final AppLifecycleListener listener) {
        if (this.dispatcher == null) {
            this.dispatcher = new StatusDispatcher();
        }

        listener.setTarget(this.dispatcher);
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (presenceSink == null) {
                    presenceSink = new PresenceSinkImpl<>();
                    presenceSink.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
                }

                if (statusSender == null) {
                    statusSender = new StatusSender();
                    statusSender.setSink(presenceSink);
                }

                if (dispatcher != null) {
                    dispatcher.setTarget(statusSender);
                }

            }
        });
    }
}
