package unnamed;

/**
 * Outcomes of a speech request: engine missing, engine failed, language data missing, language
 * not supported.
 */
public interface PhotoLifecycle {
    void onTtsEngineMissing();
    void onTtsEngineFailed();
    void onTtsLanguageDataMissing();
    void onTtsLanguageNotSupported();
}
