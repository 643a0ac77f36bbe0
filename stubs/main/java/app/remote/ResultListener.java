// Stand-in for the measurement SDK's result receiver (an internal of play-services-measurement-sdk), named app.remote.ResultListener by the code.
package app.remote;

public interface ResultListener {
    void onResult(Object result);
}
