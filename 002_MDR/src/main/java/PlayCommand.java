import java.io.Serializable;

/**
	La classe PlayCommand rappresenta il comando play che manda il client al server al fine di iniziare lo streaming
	dei dati.
	Mantiene al suo interno l'indirizzo a cui devono essere spediti i dati
*/
public class PlayCommand extends Command implements Serializable{
	/**
	 * Address must be serializable too, or serializing this command fails.
	 */
	Address session;
	public PlayCommand(Address add){
		session=add;
	}

}
