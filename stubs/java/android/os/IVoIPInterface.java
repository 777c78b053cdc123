/*
 * Stand-in for the vendor's VoIP service interface. The service is not part of this platform,
 * so no binder ever yields one and VoIP is never reported busy.
 */
package android.os;

public interface IVoIPInterface {
    boolean isVoIPIdle() throws RemoteException;

    class Stub {
        public static IVoIPInterface asInterface(IBinder binder) {
            return null;
        }
    }
}
