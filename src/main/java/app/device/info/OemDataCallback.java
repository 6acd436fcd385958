package app.device.info;

/**
 * Interface for receiving OEM data callback.
 */
public interface OemDataCallback {

    /**
     * Called when OEM data is received.
     *
     * @param data The received date string or "NONE"
     */
    void onData(String data);
}
