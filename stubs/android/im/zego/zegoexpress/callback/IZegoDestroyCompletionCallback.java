// Stand-in for Zego Express's IZegoDestroyCompletionCallback.
package im.zego.zegoexpress.callback;

public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
