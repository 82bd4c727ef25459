package unnamed;

import android.support.annotation.NonNull;

/**
 * Обеспечивает загрузку обновлений
 * */
public interface Downloader {

    /**
     * Собственно запуск загрузки.
     * */
    void download(String folder, String url, @NonNull DownloadCallback callback);

    /**
     * Процесс загрузки может быть отменен
     * */
    void cancel();

    /**
     * Колбек загрузки
     * */
    interface DownloadCallback {

        /**
         * Срабатывает при получении очередной порции
         * данных
         * @param progress доля загрузки
         * */
        void onProgress(double progress);

        /**
         * Срабатыает по завершении загрузки
         * @param file путь к загруженному файлу
         * */
        void onComplete(String file);

        /**
         * Срабатывает когда загрузка отменена
         * */
        void onCancelled();

        /**
         * Срабатывает при возникновении ошибок
         * @param message сообщение об ошибке
         * */
        void onError(String message);

    }

}
