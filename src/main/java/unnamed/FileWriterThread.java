package unnamed;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writes bytes from provided DataExchange to disk
 * Thread will be finished as soon as received EOF from DataExchange
 */
public class FileWriterThread extends  Thread {

    private final String path;
    private final DataExchange buffer;
    private boolean canceled;

    public FileWriterThread(@NonNull String path, @NonNull DataExchange buffer) {
        this.path = path;
        this.buffer = buffer;
        canceled = false;
    }

    /**
     * In addition to parent's behaviour, sets {@link FileWriterThread#canceled} flag to true,
     * so that corresponding file will be deleted as soon as thread will be done
     */
    @Override
    public void interrupt() {
        // The flag is set before interrupting so the finally block sees it when the loop ends.
        canceled = true;
        super.interrupt();
    }

    @Override
    public void run() {
        OutputStream out = null;
        File file = null;
        try {
            file = new File(path);
            file.getParentFile().mkdirs();

            // An existing file is emptied before writing starts.
            if (file.exists()) {
                PrintWriter writer = new PrintWriter(file);
                writer.print("");
                writer.close();
            }

            out = new FileOutputStream(file);

            // The loop ends on interrupt, or on a null or empty chunk, which marks the end of the
            // data.
            while (!Thread.currentThread().isInterrupted()) {
                byte[] bytes = buffer.getData();

                if (bytes == null || bytes.length == 0) {
                    break;
                }

                out.write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();

            // The failure is recorded on the exchange, and the finally block then deletes the
            // file.
            buffer.setNotice(e.getMessage());
            canceled = true;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The file is kept only if no error message was recorded and the thread was not
            // canceled.
            if (buffer.getErrorMessage() != null) {
                file.delete();
            }
            else if (canceled) {
                file.delete();
            }
        }
    }
}
