// Stand-in for the utility library's main-thread work callback.
package mylibsutil.myinterface;

public interface IHandler {
    void doWork();
}
