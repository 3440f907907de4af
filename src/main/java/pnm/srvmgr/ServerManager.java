package pnm.srvmgr;

import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.sshd.common.util.Buffer;

import pnm.usrmgr.GeneralHashException;
import pnm.usrmgr.Hasher;
import pnm.usrmgr.SHA1HasherImpl;

import swdl.Util.SwdlLogger;

/**
 * ServerManager class manages running server services. It is role of this class to provide know,
 * if any server is currently running, what transfer mode it supports and what tcp port it is using.
 * Also it is role of this class to provide server key fingerprint.
 * This class can be considered as single entry point to all functionality for handling file transfer server. 
 */
public class ServerManager {

    private static final String FILE="ServerManager";
    protected ServerManager(){
    }
    /**
     * Method knows how to convert byte array into human readable hexadecimal representation of fingerprint.
     * This method can be considered as helper utility which can be used by different
     * applications.
     * Result Fingerprint representation will be colon separated array of hexadecimal characters.
     * @param bytes raw fingerprint data 
     * @return user readable fingerprint representation or null if input parameter is null
     */
    public static String fingerprintToString(byte[] bytes){
        String result=null;
        if (null!=bytes){
            StringBuffer buffer=new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                if (i > 0) {
                    buffer.append(':');
                }
                buffer.append(String.format("%1$02X", Byte.valueOf(bytes[i])));
            }
            result=buffer.toString();
        }
        return result;
    }

    private HashMap<TransferService.TransferMode, TransferService> services=
            new HashMap<TransferService.TransferMode, TransferService>();
    private TransferService currentService;

    private String serverIp;

    private TransferService getTransferService(TransferService.TransferMode mode) {
        return services.get(mode);
    }

    private void setCurrentService(TransferService currentService) {
        this.currentService = currentService;
    }

    private TransferService getCurrentService() {
        return currentService;
    }

    private static ServerManager instance=null;
    
    /**
     * Method provides singleton instance of {@link ServerManager}.
     * @return {@link ServerManager} singleton instance
     */
    public static ServerManager getInstance(){
        if (null==instance){
            instance=new ServerManager();
        }
        return instance;
    }

    private Hasher hasher=new SHA1HasherImpl();
    
    /**
     * Method enable us to register transfer service that server manager will be responsible for. 
     * Note that server manager accepts to register transfer services with different transfer modes.
     * @param service transfer service to register
     * @throws IllegalArgumentException if service is null or returns null transfer mode
     */
    public synchronized void registerService(TransferService service){
        if (null == service) {
            SwdlLogger.error(FILE, "null value cannot be registered as valid transfer service");
            throw new IllegalArgumentException("service parameter cannot be null");
        }
        if (null==service.getTransferMode()){
            SwdlLogger.error(FILE, "transfer service returning null in getTransferMode method cannot be registered"
                + " as valid transfer service");
            throw new IllegalArgumentException("getTransferMode method implemented by service parameter cannot "
                + "return null");
        }
        services.put(service.getTransferMode(), service);
        SwdlLogger.debug(FILE, service.getTransferMode().toString() 
            + " transfer service (port=" + service.getServicePort()  + ") registered sucessfully");
    }
    
    /**
     * Method enable us to start transfer mode e.g {@link TransferService.TransferMode.CLEAR}.
     * Note that only one transfer mode can be active at certain moment and if server transfer service is already running,
     * this method will only return true if transfer mode of requested activated service is same as requested one.
     * @param mode transfer mode that we want to activate e.g {@link TransferService.TransferMode.CLEAR}.
     * @return true operation finished successfully, false otherwise 
     */
    public synchronized boolean startServer(TransferService.TransferMode mode) {
        boolean started = false;
        if (getServerTransferMode() == TransferService.TransferMode.NONE) 
        {
            TransferService transferService = getTransferService(mode);
            if (null != transferService) 
            {
                if (transferService.startService()) 
                {
                    setCurrentService(transferService);
                    started = true;
                    SwdlLogger.debug(FILE, transferService.getTransferMode().toString()
                        + " transfer service started successfully");
                }
                else
                {
                    SwdlLogger.error(FILE, "Starting of " + mode.toString() + " transfer service failed");
                }
            }
            else
            {
                SwdlLogger.error(FILE, mode.toString() + " transfer service is not registered yet");
            }
        }
        else
        {
            started = getServerTransferMode() == mode;
            if (started)
            {
                SwdlLogger.warn(FILE, mode.toString() + " transfer service is already running, no need to start it");
            }
            else
            {
                SwdlLogger.debug(FILE, mode.toString() + " transfer service could not be started "
                    + "because of other service is still running");                
            }
        }
        return started;
    }
    
    /**
     * Method enable us to stop transfer service that is currently running.
     * We expect that method can always be stopped.
     */
    public synchronized void stopServer(){
        TransferService currentService=getCurrentService();
        if (null!=currentService){
            currentService.stopService();
            setCurrentService(null);
            SwdlLogger.debug(FILE, currentService.getTransferMode().toString() 
                + " transfer service stopped successfully");
        }
    }
    
    /**
     * Get the public key fingerprint of the currently running transfer service.
     * 
     * @return fingerprint of the servers public key, or null if no key is used.
     * @throws ServiceIsNotRunningException if no transfer service is running
     */
    public synchronized byte[] getServerFingerprint() throws ServiceIsNotRunningException, GeneralHashException {
        TransferService currentService = getCurrentService();
        byte[] fingerprint = null;
        if (null != currentService)
        {
            PublicKey publicKey = currentService.getPublicKey();
            if (null != publicKey)
            {
                fingerprint = hasher.getHash(prepareFingerprintData(publicKey));
                SwdlLogger.debug(FILE, "Computed fingerprint is: " + fingerprintToString(fingerprint));
            }
        } 
        else
        {
            SwdlLogger.error(FILE, "Fingerprint cannot be calculated if none of transfer services is running");
            throw new ServiceIsNotRunningException();
        }
        return fingerprint;
    }

    /**
     * Helper method to prepare data used for fingerprint computation of server key
     * @param key public key that is used to create fingerprint
     * @return a sequence of bytes to be consumed by fingerprint algorithm
     * @throws IllegalArgumentException if key is null or public key algorithm is not supported
     */
    public static byte[] prepareFingerprintData(PublicKey key) 
    {
        byte[] data;
        Buffer buffer = new Buffer();
        if (key instanceof DSAPublicKey) {
            buffer.putString("ssh-dss");
            buffer.putMPInt(((DSAPublicKey) key).getParams().getP());
            buffer.putMPInt(((DSAPublicKey) key).getParams().getQ());
            buffer.putMPInt(((DSAPublicKey) key).getParams().getG());
            buffer.putMPInt(((DSAPublicKey) key).getY());
        } else if (key instanceof RSAPublicKey) {
            buffer.putString("ssh-rsa");
            buffer.putMPInt(((RSAPublicKey) key).getPublicExponent());
            buffer.putMPInt(((RSAPublicKey) key).getModulus());
        } else {
            if (key == null) {
                throw new IllegalArgumentException("Key argument cannot be null");
            } else {
                throw new IllegalArgumentException("Unsupported public key: " + key.getAlgorithm());
            }
        }
        
        data = new byte[buffer.wpos()];
        buffer.getRawBytes(data, 0, buffer.wpos());
        Arrays.fill(buffer.array(), (byte)0);
        
        return data;
    }
    
    /**
     * Method just return current transfer mode of server. If server is not running,
     * <code>TransferService.TransferMode.NONE</code> will be returned.
     * @return current transfer mode of server or <code>TransferService.TransferMode.NONE</code>
     * in case current server transfer service is not running
     */
    public synchronized TransferService.TransferMode getServerTransferMode(){
        TransferService.TransferMode mode=TransferService.TransferMode.NONE;
        TransferService currentService=getCurrentService();
        if (null!=currentService){
            mode=currentService.getTransferMode();
        }
        return mode;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
    /**
     * Method just return port of the currently running transfer service. If server is not running,
     * <code>null</code> will be returned.
     * @return port of the current transfer service or <code>null</code>
     * in case current server transfer service is not running
     */
    public synchronized Integer getServerPort(){
        Integer port = null;
        if (getServerTransferMode() != TransferService.TransferMode.NONE) {
            port = getCurrentService().getServicePort();
        }
        return port;
    }
}
