/*
 * Agent that reads messages from its mailbox, prints their type, and dumps a reflective
 * description of each payload class to the environment's output. RepositoryCommand payloads also
 * have their name and object printed. A ControlCommand whose action is "esci" ends the loop, which
 * runs until exit is set and counter equals 4 together.
 */
import MDR.repository.DataModelDescriptor;
import MDR.repository.RepositoryCommand;
import MDR.utils.ControlCommand;

import SOMA.Environment;
import SOMA.agent.Agent;
import SOMA.agent.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MsgAgent extends Agent {

  /**
   * Shadowed in run by a local of the same name, so this field stays null.
   */
  Message prova=null;

  boolean exit = false;
  BufferedReader keyboard;
  ControlCommand ccom=null;
  RepositoryCommand ricev=null;
  RepositoryCommand rcom=null;
  RepositoryCommand rcom1;
  String line=null;
  Object obj=null;
  int counter=1;
  /**
   * Static, so the numbering in describeClass continues across all instances.
   */
  static int counter1=1;
  /**
   * Static and set by run; describeClass and its helpers print through it, so run must have set it
   * first.
   */
  static Environment env=null;
  Class nomeclasserif=void.class;

  public MsgAgent() {
    keyboard = new BufferedReader (new InputStreamReader (System.in));
  }

  public void run() {


   env=super.agentSystem.getEnvironment();

   System.out.println("MsgAgent pronto...");

   System.out.println(this.getID());

  // Built only so its runtime class name can be compared with incoming payloads.
  rcom=new RepositoryCommand("prova",new DataModelDescriptor("prova"),new String ("prova"));


  //inizializzato con un costruttore che non inizializza niente
  rcom1=new RepositoryCommand(null,null,null);

  	// The loop ends only when exit is true and counter is 4 at the same time. An "esci" command
  	// sets both. An unknown message at counter 3 sets exit, the increment makes counter 4, and the
  	// loop stops.
  	while((!exit)||(counter!=4)){

	   	   	Message prova=super.mailbox.getMessage();

	   	   	if(prova instanceof Message){

	   	   	   System.out.println("MA: ricevuto messaggio "+counter+" Tipo: "+prova.getClass());

	   	   	   System.out.println("MA: ricevuto comando "+counter+" Tipo: "+prova.message.getClass());

	   	   	}

	   	   	   // descrivo la classe del messaggio ricevuto
	   	   	   describeClass(prova.message.getClass());

	   	   	 //casting dell tipo di classe stringa e dopo controllo se corrispondono

	   	   	  String nomecommand=prova.message.getClass().toString();
	   	   	  // Comparing class names matches the exact RepositoryCommand class only, not
	   	   	  // subclasses.
	   	   	  String nome=rcom.getClass().toString();

	   	   	 if(nomecommand.equals(nome)){

	   	   		 System.out.println("MA: ricevuto RepositoryCommand");
	   	   		 // scrivo ricev con messaggio ricevuto
	   	   	     if(prova.message instanceof RepositoryCommand){
	   	   	        ricev=(RepositoryCommand)prova.message;

	   	   	        System.out.println("MA: nome del comando "+ricev.getName());

	   	   	      System.out.println("MA: oggetto del comando "+ricev.getObject());

	   	   	     }//if instanceof cast

	   	   	}//if nomi

	   	     if(prova.message instanceof ControlCommand){
	   	   		 System.out.println("MA: ricevuto ControlCommand");
	   	   		 ccom=(ControlCommand)prova.message;

	   	   		 if(ccom.getAction().equals("esci")){
	   	   			  exit=true;
	   	   			 counter=4;
	   	   			 // continue skips the increment below, so counter stays at 4.
	   	   			 continue;
	   	   			 }
	   	   		 }else {
	   	   		// This else pairs with the ControlCommand test, so every other message, a
	   	   		// RepositoryCommand included, sets exit here.
	   	   		System.out.println("MA: messaggio "+counter+" sconosciuto");
	   	   		exit=true;
	   	   		}
	   	   		counter ++;

  }// while finale

  }

  /**
   * Prints one numbered block: superclass, modifiers, then interfaces, fields, constructors and
   * methods, each of the last four skipped when empty.
   */
  static void describeClass(Class classname) {
    env.out.println("Tutti i dati del comando "+counter1);
    displaySuperClass(classname.getSuperclass());
    displayModifiers(classname.getModifiers());
    displayInterfaces(classname.getInterfaces());
    displayFields(classname.getDeclaredFields());
    displayConstructors(classname.getDeclaredConstructors());
    displayMethods(classname.getDeclaredMethods());
    counter1++;
  }

  static void displaySuperClass(Class c) {
  	env.out.println("SuperClass: "+c);
  }

  static void displayModifiers(int m) {
  	env.out.println("Modifiers: "+Modifier.toString(m));
  }

  static void displayInterfaces(Class[] interfaces) {
    if (interfaces.length > 0) {
       env.out.println("Interfaces: ");
        for (int i=0; i<interfaces.length; i++)
        	env.out.println(interfaces[i].getName());
    }
  }

  static void displayFields(Field[] fields) {
    if (fields.length > 0) {
        env.out.println("Fields: ");
        for (int i=0; i<fields.length; i++)
        	env.out.println(fields[i].toString());
    }
  }

  static void displayConstructors(Constructor[] constructors) {
    if (constructors.length > 0) {
       env.out.println("Constructors: ");
       for (int i=0; i<constructors.length; i++)
    	   env.out.println(constructors[i].toString());
    }
  }


 static void displayMethods(Method[] methods) {
    if (methods.length > 0) {
       env.out.println("Methods: ");
       for (int i=0; i<methods.length; i++)
    	   env.out.println(methods[i].toString());
    }
  }

}
