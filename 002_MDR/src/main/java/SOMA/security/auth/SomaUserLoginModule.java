package SOMA.security.auth;

import SOMA.security.infrastructure.Infrastructure;
import SOMA.security.infrastructure.InfrastructureAddress;
import SOMA.security.infrastructure.ProfileManager;

import com.entrust.security.exceptions.EntrustBaseException;

import iaik.x509.X509Certificate;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.ChoiceCallback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
* This <code>LoginModule</code> authenticates Soma Users via their Entrust profile. The initialize 
* method receives the {@link javax.security.auth.callback.CallbackHandler CallbackHandler} method for this <code>LoginModule</code>. 
* 
* Dopo che l'user e la password che li identificano a effettuare l'accesso nel sistema Soma vengono authenticati, 
* verranno aggiunti al {@link javax.security.auth.Subject Subject} uno {@link SOMA.security.auth.UserPrincipal UserPrincipal}
* e un {@link SOMA.security.auth.RolePrincipal RolePrincipal}. 
* il login viene gestito dalla classe {@link javax.security.auth.login.LoginContext LoginContext}.
* 
*
*/
public class SomaUserLoginModule implements LoginModule {
  // initial state:
	private Subject subject;
	private CallbackHandler callbackHandler;
	private Map sharedState;
	private Map options;
  
  // configurable options:
	private boolean debug = false;

  // the authentication status:
  private boolean succeeded = false;
  private boolean commitSucceeded = false;
  
  // username, password and role 
  private String profileName;
  private String profilePassword;
  private X509Certificate identityCert;
  private UserPrincipal userPrincipal;
  private RolePrincipal rolePrincipal;
  private Role role;
  private Infrastructure pki;
  private char[] password;
  private String[] roleNames;
  private String selectedRoleName;
  private Role[] roles;
  private ProfileManager userProfileManager;
  
  /**
  * <p>Initialize this <code>LoginModule</code>.
  *
  * @param subject the <code>Subject</code> to be authenticated.
  *
  * @param callbackHandler a <code>CallbackHandler</code> for communicating with the end user (prompting for authentication information).
  *
  * @param sharedState state shared with other configured LoginModules.
  *
  * @param options options specified in the login Configuration for this particular LoginModule.
  */
  public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
    // initialize any configured options
    this.subject = subject;
    this.callbackHandler = callbackHandler;
    this.sharedState = sharedState;
    this.options = options;

    debug = "true".equalsIgnoreCase((String)options.get("debug"));

    InfrastructureAddress addrInfrastructure = new InfrastructureAddress("203.0.113.10", "203.0.113.10", true);
    try{
      pki = new Infrastructure(addrInfrastructure);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
  * Authenticate the user by prompting for a user-name and password. Dopo la verifica, richiede il ruolo.
  *
  * @return true se l'autenticazione e la scelta del ruolo hanno successo
  *
  * @throws LoginException se succede un errore.
  */
  public boolean login() throws LoginException {
    if (callbackHandler == null)
      throw new LoginException("Errore: nessun CallBackHandler per richiedere informazioni");

		// prompt per username e password
    Callback[] callbacks = new Callback[2];
    callbacks[0] = new NameCallback("Profile Name: ");
    callbacks[1] = new PasswordCallback("Password: ", false);

    try {
      callbackHandler.handle(callbacks);
      profileName = ((NameCallback)callbacks[0]).getName();
      char tmpPassword[] = ((PasswordCallback)callbacks[1]).getPassword();
      if (tmpPassword == null) {
        // created a zero length password
        tmpPassword = new char[0];
      }
      password = new char[tmpPassword.length];
      System.arraycopy(tmpPassword, 0, password, 0, tmpPassword.length);
      ((PasswordCallback)callbacks[1]).clearPassword();

    } catch (IOException ioe) {
      throw new LoginException(ioe.toString());
    } catch (UnsupportedCallbackException uce) {
      throw new LoginException("Errore: " + uce.getCallback().toString() +  "impossibile ottenere le informazioni di autenticazione.");
    }

    if (debug) {
      System.out.println("\t\t[SomaUserLoginModule] user entered profileName: " + profileName);
      System.out.print("\t\t[SomaUserLoginModule] user entered password: ");
			for (int i = 0; i < password.length; i++) {
				System.out.print('*');
			}
			System.out.println();
    }

    // verifica username/password. The application usually gets the username and password from the user and calls LoginContext.login.
    if (verifyUserInfo(profileName, password) == true) {
      if (debug) {
        System.out.println("\t\t[SomaUserLoginModule] authentication succeeded");
        System.out.println(identityCert.getSubjectDN().getName());
      }


			//qui ci ottengo i vari ruoli che esso puo svolgere
			getUserRoles();

      // richiede un ruolo per il login con il contesto dato
      Callback[] roleCallbacks = new Callback[1];
      try {
        roleCallbacks[0] = new ChoiceCallback("Select Role", roleNames, 0, false);
        callbackHandler.handle(roleCallbacks);
        int[] selectedIndexes = ((ChoiceCallback)roleCallbacks[0]).getSelectedIndexes();
        if (selectedIndexes.length > 1) {
          userProfileManager.logoffProfile();
          throw new FailedLoginException("Impossibile definire ruoli multipli");
        } else {
          selectedRoleName = roleNames[selectedIndexes[0]];
          role = roles[selectedIndexes[0]];
        }
      } catch (IOException ioe) {
        userProfileManager.logoffProfile();
        throw new LoginException(ioe.toString());
      } catch (UnsupportedCallbackException uce) {
        userProfileManager.logoffProfile();
        throw new LoginException("Errore: " + uce.getCallback().toString() +  "impossibile ottenere le informazioni di autenticazione.");
      } catch (IllegalArgumentException iae) {
        userProfileManager.logoffProfile();
        throw new FailedLoginException("Errore: ruoli non disponibili");
      }

      // l'user ha selezionato un ruolo
      succeeded = true;
      return true;
    } else {
      // username/password non validi
      if (debug)
        System.out.println("\t\t[SomaUserLoginModule] authentication failed");
      succeeded = false;
      profileName = null;
			for (int i = 0; i < password.length; i++) {
				password[i] = ' ';
			}
      password = null;
      throw new FailedLoginException("Login Incorrect");
    }
  }

  /**
	* Metodo che Verifica se l'utente è nel sistema
  *
  * @param profileName  il nome del profile dell'utente che si logga
  *
  * @param password  la password dell'associato utente
  *
  * @return true se il profile name e la password corrisponde, false nel caso contrario
  */
  private boolean verifyUserInfo(String profileName, char[] password) {

		try {			// auth
			userProfileManager = new ProfileManager(pki);
      // password del profile
      this.profilePassword = new String(password);
			// rende il profilo valido
			userProfileManager.logonProfile(profileName, profilePassword);
			// viene preso il certificato di firma dal profilo
      identityCert = userProfileManager.getProfile().getSigningCertificate();
			// se non va in eccezione, l'autenticazione è andata a buon fine
			return true;
		} catch (FileNotFoundException e) {
			System.out.println ("Verifica profilo " + profileName + ": File non trovato.\n");
			return false;
		} catch (EntrustBaseException ebe) {
			System.out.println ("Verifica profilo " + profileName + ": Errore nel Profilo.\n");
			return false;
		} catch (Exception e) {
			System.out.println ("Verifica profilo " + profileName + ": Unknow Exception.\n");
			return false;
		}
  }

  /**
  * <p>This method is called if the LoginContext's overall authentication succeeded (the relevant REQUIRED, REQUISITE, SUFFICIENT and OPTIONAL <code>LoginModules</code> succeeded).
  *
  * @return true if this <code>LoginModule's</code> own login and commit attempts succeeded, or false otherwise.
  *
  * @throws LoginException if the commit fails.
  */
  public boolean commit() throws LoginException {
    if (succeeded == false) {
      return false;
    } else {
      // aggiungo un UserPrincipal e un RolePrincipal al  <code>Subject</code> se non sono già associati
			userPrincipal = new UserPrincipal(identityCert.getSubjectDN().getName());
			rolePrincipal = new RolePrincipal(selectedRoleName);
			
			// definite le variabili finali per le azioni privilegiate
			final Subject s = subject;
			final UserPrincipal up = userPrincipal;
			final RolePrincipal rp = rolePrincipal;
			final String pn = profileName;
			final String ppwd = profilePassword;
			final X509Certificate ic = identityCert;
			final Role ro = role;
			
			// tale azione richiede il permesso di modificare il subject
			AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
			  if (!s.getPrincipals().contains(up))
			    s.getPrincipals().add(up);
			  if (!s.getPrincipals().contains(rp))
			    s.getPrincipals().add(rp);
				if (!s.getPrivateCredentials().contains(pn))
				  s.getPrivateCredentials().add(pn);
				if (!s.getPrivateCredentials().contains(ppwd))
				  s.getPrivateCredentials().add(ppwd);
				if (!s.getPublicCredentials().contains(ic))
				  s.getPublicCredentials().add(ic);
				if (!s.getPublicCredentials().contains(ro))
				  s.getPublicCredentials().add(ro);
			return null;
		    }
			});
			
      if (debug)
        System.out.println("\t\t[SomaUserLoginModule] added UserPrincipal and RolePrincipal to Subject");

      // in ogni caso si elimina le informazioni di stato
			for (int i = 0; i < password.length; i++) {
				password[i] = ' ';
			}
      password = null;
      for (int i = 0; i < roleNames.length; i++) {
				roleNames[i] = null;
			}
			selectedRoleName = null;
      for (int i = 0; i < roles.length; i++) {
				roles[i] = null;
			}
			
      // viene chiuso il profilo per cui ora nessuno può usarlo
      userProfileManager.logoffProfile();
      commitSucceeded = true;
      return true;
    }
  }

  /**
  * <p> This method is called if the LoginContext's overall authentication failed (one of the relevant REQUIRED, REQUISITE, SUFFICIENT or OPTIONAL LoginModules did not succeed).
  *
  * @return false if this <code>SomaUserLoginModule</code>'s own login and/or commit attempts failed, and true otherwise.
  *
  * @throws LoginException if the abort fails.
  */
  public boolean abort() throws LoginException {
    if (succeeded == false) {
      return false;
    } else if (succeeded == true && commitSucceeded == false) {
      // se l'autenticaizone di login vie e annullata, si ripulisce lo stato
      succeeded = false;
      if (password != null) {
				for (int i = 0; i < password.length; i++) {
					password[i] = ' ';
				}
        password = null;
      }
      for (int i = 0; i < roleNames.length; i++) {
				roleNames[i] = null;
			}
			selectedRoleName = null;
      for (int i = 0; i < roles.length; i++) {
				roles[i] = null;
			}
      userProfileManager.logoffProfile();
    } else {
      // se commit succedeed, rimuove le credenziali di login o i principal aggiunti allo stato
      logout();
    }
    return true;
  }

  /**
  * Rimuove lo stato di autenticazione, i principal, i pubblici e privati risultati con un login di successo. Questo metodo viene chiamato quando il LoginContext,  viene chiamato il logout method.
  *
  * @return true in ogni caso poichè questo <code>LoginModule</code> dovrebbe essere fatto con il logout.
  *
  * @throws LoginException se il logout fallisce.
  */
  public boolean logout() throws LoginException {

		// definite le variabili finali per le azioni privilegiate
		final Subject s = subject;
		final UserPrincipal up = userPrincipal;
		final RolePrincipal rp = rolePrincipal;
		final String pn = profileName;
		final String ppwd = profilePassword;
		final X509Certificate ic = identityCert;
		final Role ro = role;
		
		// elimina i principal e le credenziali dal Subject
		// tale azione richiede il permesso di modificare il subject,
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
		  	s.getPrincipals().remove(up);
				s.getPrincipals().remove(rp);
				s.getPrivateCredentials().remove(pn);
				s.getPrivateCredentials().remove(ppwd);
				s.getPublicCredentials().remove(ic);
				s.getPublicCredentials().remove(ro);
		  	return null;
			}
		});
		
    succeeded = false;
    commitSucceeded = false;

    // pulisce lo stato, elimina le referenze
    if (password != null) {
			for (int i = 0; i < password.length; i++) {
				password[i] = ' ';
			}
      password = null;
    }
    for (int i = 0; i < roleNames.length; i++) {
			roleNames[i] = null;
		}
		selectedRoleName = null;
    for (int i = 0; i < roles.length; i++) {
			roles[i] = null;
		}
    userProfileManager.logoffProfile();

    // elimina le referenze
    userPrincipal = null;
    rolePrincipal = null;
    profileName = null;
    profilePassword = null;
    identityCert = null;
    role = null;

    return true;
  }
  
  /**
  * carica i ruoli selezionabili
  *
  * non completato, cioe non viene controllato ne la revoca dei certificati di ruoli ne il certificato ne la chain del ruolo
  *
  */
  private void getUserRoles() {										// VERIFICA: Qui va preso il Role dal flusso
  	String[] ppn = {"profili/somauser1",
  			  "profili/somauser2"};
  	char[][] ppw = {"PROFILE_PASSWORD_1".toCharArray(),
  			  "PROFILE_PASSWORD_2".toCharArray()};

	ProfileManager[] pm = new ProfileManager[ppn.length];
	X509Certificate[] cf = new X509Certificate[ppn.length];
	roleNames = new String[ppn.length];
	roles = new Role[ppn.length];
	
	for (int i = 0; i < ppn.length; i++) {
		try {		// auth
			pm[i] = new ProfileManager(pki);
			pm[i].logonProfile(ppn[i], new String(ppw[i]));
			cf[i] = pm[i].getProfile().getSigningCertificate();
			roles[i] = new Role(cf[i]);
			roleNames[i] = roles[i].getRoleName();
			pm[i].logoffProfile();
		} catch (FileNotFoundException e) {
			System.out.println ("Verifica profilo " + profileName + ": File non trovato.\n");
			e.printStackTrace();
		} catch (EntrustBaseException ebe) {
			System.out.println ("Verifica profilo " + profileName + ": Errore nel Profilo.\n");
			ebe.printStackTrace();
		}
	}
  }
}
