package unnamed;

/**
 * Job contract; instances are collected through Session.addListener.
 */
public interface JobRunner {

    /**
     * Run the job, notifies listener on progress, success
     */
    void run(JobListener jobListener);

    /**
     * There is no failure callback, so a failed job just never calls onSuccess.
     */
    interface JobListener {

        /**
         * Notify listener when job is in progress
         */
        void onProgress(int percentage);

        /**
         * Notify listener when job is completed successfully
         */
        void onSuccess();
    }
}
