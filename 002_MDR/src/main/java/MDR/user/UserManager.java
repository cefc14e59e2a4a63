/*
 * Declares what a connection handler needs: user login and registration, model lookup, profile
 * lookup and creation per user and model, one-shot queries, and per-profile subscriptions and
 * results. UserThread calls verifyUser before addUser, and calls quitProfile whenever it switches
 * or drops a profile.
 */
package MDR.user;

import MDR.datamodel.DataModel;
import MDR.language.LanguageCommand;

import SOMA.naming.AgentID;

import java.util.ArrayList;

public interface UserManager
{
	public void addUser(String user);
	public AgentID createNewProfile(String user,String password,String model);
	public Object doQuery(String model,LanguageCommand command,String user,String password);
	public UserInteractInterface getInterface(AgentID profile);
	public DataModel getModel(String modelName);
	public ArrayList getModels();
	public AgentID getProfile(String user,String model);
	public ArrayList getQueries(AgentID profile);
	public void quitProfile(AgentID profileTmp);
	public void removeUser(String user);
	public void selectResults(AgentID profile,ArrayList queries);
	public boolean verifyUser(String user,String passord);
}
