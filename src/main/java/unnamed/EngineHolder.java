package unnamed;

// Enum as singleton
public enum EngineHolder {

    INSTANCE;

    /**
     * Created and started when the enum initialises; every caller shares this one engine.
     */
    PjsuaEngine engine;

    EngineHolder() {
        engine = new PjsuaEngine();
        engine.startCameraThread();
    }


    public PjsuaEngine getEngine() {
        return engine;
    }
}
