package MDR.resource;

import MDR.utils.Queue;

import java.util.ArrayList;

/*
 * Interfaccia per i pool di thread che possono servire risorse
 */

public interface ResourcePool
{
	/**
	 * ResourceAgentInterface puts its commands on this queue for the pool to run.
	 */
	public Queue getMsgQueue();
	public ArrayList getSubscriptions();
	public void quit();
}
