package pnm.srvmgr;

import java.security.PublicKey;

/**
 * Interface that server implementation should implement.
 */
public interface TransferService {

    /**
     * Enumeration of all transfer modes that currently is plugin supporting.
     */
    static enum TransferMode{
        /**
         * No server is running, client only transfer mode.
         */
        NONE,
        /**
         * Transfer mode without ssh.
         */
        CLEAR, 
        /**
         * Transfer mode with ssh.
         */
        SECURE
    }
    /**
     * Method responsible for activating transfer service.
     * @return true activation of service finished successfully, false otherwise
     */
    boolean startService();
    /**
     * Method responsible for deactivating transfer service.
     * This method is expected to succeed. Implementor is therefore supposed to implement
     * all forced methods of deactivation.
     */
    void stopService();
    /**
     * Method providing the public key of the transfer service.
     * @return public key, an implementation of {@link PublicKey} 
     */
    PublicKey getPublicKey();
    /**
     * Method responsible for returning port used by transfer service.
     * @return return port that is currently running or null in case port cannot be determined
     */
    Integer getServicePort();
    /**
     * Method responsible for determining transfer mode that transfer service is able/configured to provide.
     * @return transfer mode that is currently supported
     * e.g {@link pnm.srvmgr.TransferService.TransferMode.CLEAR}
     * or null in case transfer mode is not determined
     */
    TransferMode getTransferMode();
}
