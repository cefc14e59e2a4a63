package MDR.datamodel;

/**
 * Interfaccia relativa all'interfaccia del link di differenti Attributi
 * 
 * 
 * @see Attribute
 * @see DataModel
 * @see ModelComponent
 * @see ModelComponentInstance
 * @see AbstractAttribute#Attribute
 * @see LinkAttribute
 * @see LinkAttributeInstance
 * @see ValueAttribute
 * @see ValueAttributeInstance
 */
public
interface Link {
	
	
	 /**
     * Restituisce il link dell'attruibuto
     *
     * @return .
     */
     ModelComponent getLink();
     
     /**
      * Restituisce il nome della componente della quale e' link; 
      * Questo metodo viene utilizzato quando si importano altri file xml
      *
      * @return .
      */
     String getLinkName();
     
     /**
      * Setta il link 
      *
      * @param inLink .
      */
     void setLink(ModelComponent inLink);
	 
	 /**
      * Resetta il link
      */
     void toPlaceHolder();
     
     /**
      * Valore vero se il link e' stato settato a null
      * questo succede quando viene copiato il componente
      * e verra' settato dal DataPath
      * 
      * @return .
      */
     boolean isPlaceHolder();

} // interface Link
