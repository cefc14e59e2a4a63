package SOMA.security.net.ssl;

import SOMA.network.connection.ConnectionFactory;
import SOMA.network.connection.ConnectionServer;
import SOMA.network.connection.Daemon;
import SOMA.security.infrastructure.Infrastructure;
import SOMA.security.infrastructure.ProfileManager;

import com.entrust.security.provider.EntrustProfile;
import com.entrust.toolkit.ETKCertificateVerifier;
import com.entrust.util.Util;
import com.entrust.x509.directory.JNDIDirectory;

import iaik.asn1.structures.Name;
import iaik.security.ssl.CipherSuite;
import iaik.security.ssl.SSLClientContext;
import iaik.security.ssl.SSLServerContext;
import iaik.security.ssl.SSLServerSocket;
import iaik.security.ssl.SSLSocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyPairGenerator;
import java.security.Principal;
import java.security.cert.X509Certificate;

/**
 * Simple extension of ConnectionServer, that provide a server ssl version
 * Has a control caller flag to indicate if is a <b>Server</b> SSL ControlCaller 
 */ 
public class SSLConnectionServer extends ConnectionServer implements SSLControlCaller{
  Infrastructure infrastructure = null;
  ProfileManager profile = null;
  // 0: the server requires and checks a client certificate
  int controlCaller = 0;
  Thread myServerDaemon = null;    
  ServerSocket myServerSocket = null;
  ConnectionFactory myConnectionFactory = null;
  Object status = Daemon.OFF;
  String ErrorDescription = "";
  int port =0 ;
  int backlog = 50;
  //                        --- Constructor Methods ---
  /***
   * NON CONTROL VERSION: used for a simple (and dummy) ServerSSL
   * @param myServerPort The port on which the server liste for connections
   * @param backLog the backlog for pending connections
   */
  public SSLConnectionServer(int myServerPort, int backLog, ConnectionFactory myConnectionFactory) {
    super(myServerPort, backLog,  myConnectionFactory);
    this.port = myServerPort;
    this.backlog = backLog;
    this.myConnectionFactory = myConnectionFactory;
  }

  /**
   * CONTROL CAPABILITY VERSION: used for a sconstructor with control (S-CTRL-C)
   * @param myServerPort The port on which the server liste for connections
   * @param backLog the backlog for pending connections
   * @param myConnectionFactory the factory for creating new connections after the accept()
   * @param myProfileManager object to be used for sign and config the new SSLConnection
   * @param ConnectionController the control caller flag for the future connections
   */
  public SSLConnectionServer(int myServerPort, int backLog, ConnectionFactory myConnectionFactory,
                             ProfileManager myProfileManager, int ConnectionController) {
    super(myServerPort, backLog,  myConnectionFactory);
    this.infrastructure = myProfileManager.getEntrustInfrastructure();    
    this.profile = myProfileManager;
    this.controlCaller = ConnectionController;
    this.port = myServerPort;
    this.backlog = backLog;
    this.myConnectionFactory = myConnectionFactory;
  }


  //                        --- Set-Get Methods --- 
  
  /** The port it listens on (the real one when 0 was asked). */
  public int getPort() {
    return myServerSocket != null ? myServerSocket.getLocalPort() : port;
  }

  public int getControlCaller(){
    return this.controlCaller;
  }
  
  private SSLServerSocket init() throws IOException, SSLException {
     
      infrastructure.getInfrastructureAddress().checkCiphers();
      EntrustProfile p;
      if ((p = this.profile.getProfile()) == null)
        throw new SSLException("Not found profile.");      
      SSLServerContext ctx = new SSLServerContext();
      ((SSLClientContext) ctx).setEnabledCipherSuites(new CipherSuite[] { CipherSuite.SSL_RSA_WITH_3DES_EDE_CBC_SHA
                                                            });

      // Set ETK as directory trust decider.
      try{
        infrastructure.connectDirectory();
        JNDIDirectory dir = infrastructure.getInfrastructureAddress().getDirectory();
        ((SSLClientContext) ctx).setTrustDecider(new ETKCertificateVerifier(dir,this.profile.getProfile()));
      } catch(Exception e){e.printStackTrace(); throw new SSLException("Unable to set the trust decider: " + e);}
      
      try {
          // Get Entrust user's certificate chain.
          X509Certificate[] sCert = new X509Certificate[2];
          sCert[0] = p.getEncryptionCertificate();
          sCert[1] = p.getCaCertificate();
          
          // Set server certificate chain.
          ctx.setRSACertificate(sCert, p.getDecryptionKey());

          // Generate temp KeyPair.
          KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
          kpg.initialize(512, Util.secureRandom());
          ctx.setRSATempKeyPair(kpg.generateKeyPair());
      } catch( Exception e) {
          // RSA ciphersuites can not be used: the server cannot work.
          System.out.println("Unable to set RSA server certificate.");
          System.out.println("RSA cipher-suites can not be used.");
          throw new SSLException("Unable to set RSA server certificate: " + e);
      }
   if(this.controlCaller == 0){
      byte [] type = new byte[1];
      // rsa_sign client certificate type
      type[0] = 1;
      Name [] caPrincipal = new Name[1];
      caPrincipal[0] = Util.getSubject(p.getCaCertificate());
      ctx.setRequireClientCertificate(type, (Principal[]) caPrincipal);
   } else {
       ctx.setRequireClientCertificate(null, null);
   }
    
    System.out.println("Server name is \"" + InetAddress.getLocalHost().getHostName() + "\".");
    SSLServerSocket acceptSocket = null;
    try {
      // the server's port (0: any available port)
      acceptSocket = new SSLServerSocket(port, ctx);
      System.out.println("StringLengthServer is listening on port \"" + acceptSocket.getLocalPort() + "\".");
      
    }
    catch(IOException ex) {
      System.err.println("ERROR: Could not find a free port for listening.");
      throw ex;
       
    }
  return acceptSocket;
  }// init
  
  /**
   * Creates and starts connections from the ServerSocket <br>
   */  
  public void run() {
    SSLSocket clientSocket = null;
    while (status == Daemon.ON) {
      try {
        // wait for next client
        clientSocket = (SSLSocket)myServerSocket.accept();
        if(this.controlCaller == 0){
          clientSocket.setAutoHandshake(false);
          clientSocket.getPeerCertificateChain();
          try {
            clientSocket.startHandshake();
          } catch (IOException e) {
            // a refused caller: the server goes on with the next one
            ErrorDescription = e.toString();
            clientSocket.close();
            continue;
          }
        }
        // create a connection with the client
        myConnectionFactory.createConnection(clientSocket).start();
      }catch (Exception e) {
        // if status == ERROR handle the error
        if (status != Daemon.OFF) {
          status = Daemon.ERROR;
          ErrorDescription = e.toString();
        }
      }
    }
  }

  //                   ---- Modifier Methods ---
  
  
  /**
   * Use this method to change the ControlCaller flag. <br>
   * Warning: this method throws an SSLException if has to be called while the SSLconnectionServer is already ON
   * @param inFlag the new control caller flag
   * @throws SSLException if called while the server is already running. 
   */
  public void setControlCaller(int inFlag) throws SSLException {
     if(this.status != Daemon.ON)
      this.controlCaller = inFlag;
     else
        throw new SSLException("Server already ON");
  }
  
  
  /**
   * Use this method to change the Infrastructure used by the Entrust Profile Manager <br>
   * @param inInfrastructure The new Infrastructure object
   */ 
  public void  setInfrastructure(Infrastructure inInfrastructure) {
     this.infrastructure = inInfrastructure;
  }
  /**
   * Use this method to change the ProfileManager used for building Entrust (ssl) profile 
   * @param inProfile The new profile .
   */ 
  public void setProfile(ProfileManager inProfile) {
    this.profile = inProfile;  
}

public synchronized void start() throws IOException, ConnectionServerException {
    if (status == Daemon.ON) {
      throw new ConnectionServerException("Server already ON");
    } else {
      try {
        myServerSocket = init();     
        myServerDaemon = new Thread(this, this.toString());         
        status = Daemon.ON;
        myServerDaemon.start();
      } catch( Exception e) {
        status = Daemon.ERROR;
        ErrorDescription = e.toString();
        if (e instanceof IOException) throw (IOException) e;
        throw new ConnectionServerException(e.toString());
      }
    }
  }

  public synchronized void stop() throws IOException, ConnectionServerException {
    if (status == Daemon.OFF) {
      throw new ConnectionServerException("The server is already OFF");
    } else {
      try {
        status = Daemon.OFF;
        if(myServerSocket!=null) myServerSocket.close();
        myServerSocket = null;
      } catch (java.io.IOException e) {
        status = Daemon.ERROR;
        ErrorDescription = e.toString();
        throw e;
      }
    }
  }
  /**
   * Describes the server and its ControlCaller flag.
   */
  public String toString() {
    return "<SSLConnectionServer: " + Integer.toHexString(hashCode()) + ": ControlCaller = " + (this.controlCaller == 0 ? "ON" : "OFF")  + "\\n " + super.toString()+">";
  }
}//SSLConnectionserver
