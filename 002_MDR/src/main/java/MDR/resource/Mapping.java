package MDR.resource;

import java.util.Iterator;

/*
 * Questa interfaccia specifica quali metodi devono essere implementati
 * dalle classi che rappresentano mappings di datamodels.
 */

public interface Mapping
{
	public Iterator getAllAttributes();
	/**
	 * Also used, upper-cased, as the key in DataModelMapping.
	 */
	public String getName();
}
