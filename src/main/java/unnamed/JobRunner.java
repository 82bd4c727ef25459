package unnamed;

/**
 * Job contract; instances are collected through Session.addListener.
 */
public interface JobRunner {

    /**
     * Run the job, notifies listener on failure or success
     */
    void run(JobListener jobListener);

    /**
     * A failed job calls onFailure instead of onSuccess.
     */
    interface JobListener {

        /**
         * Notify listener when job has failed, with an error code (1 or 5)
         */
        void onFailure(int errorCode);

        /**
         * Notify listener when job is completed successfully
         */
        void onSuccess();
    }
}
