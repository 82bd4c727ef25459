package unnamed;

/**
 * Представляет бизнес-логику загрузки обновлений.
 * */
public interface DownloadContract {

    void startDownload(String folder);

    void cancelDownload();

    void refreshUrl();

}
