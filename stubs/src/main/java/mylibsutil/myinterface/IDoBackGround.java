// Stand-in for the utility library's background-work callback.
package mylibsutil.myinterface;

public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
