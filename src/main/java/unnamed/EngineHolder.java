package unnamed;

// Enum as singleton
public enum EngineHolder {

    INSTANCE;

    /**
     * Created when the enum initialises; every caller shares this one engine.
     */
    PjsuaEngine engine;

    EngineHolder() {
        engine = new PjsuaEngine();
    }


    public PjsuaEngine getEngine() {
        return engine;
    }
}
