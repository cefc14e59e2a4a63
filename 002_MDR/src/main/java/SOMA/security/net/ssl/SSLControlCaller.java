package SOMA.security.net.ssl;

/**
 * Segna un'estremita' SSL che puo' controllare chi la chiama (il flag
 * ControlCaller: 0 = il certificato del chiamante e' richiesto e verificato).
 */
public interface SSLControlCaller {
}
