package imagic.the.cat.SimpleRP;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * YAML file of the plugin's data: its top-level keys are kept in a live map, read when the file
 * exists, written back by save.
 */
public class DataFile
{
	private File file;
	private Map<String, Object> data;
	
	@SuppressWarnings("unchecked")
	public DataFile(String path)
	{
		this.file = new File(path);
		if(file.exists())
		{
			try(Reader r = new FileReader(file))
			{
				// A file whose top level is not a map fails this cast with a ClassCastException.
				data = (Map<String, Object>) new Yaml().load(r);
			}
			catch(IOException e)
			{
				// An unreadable file stops construction rather than starting empty and being
				// overwritten by the next save.
				throw new RuntimeException("can't read "+path, e);
			}
		}
		// An empty file loads as null, like a missing one.
		if(data == null)
			data = new LinkedHashMap<String, Object>();
	}
	
	public Map<String, Object> getData()
	{
		return data;
	}
	
	public void save()
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Creates missing folders before the first write; getAbsoluteFile gives a bare file name a
		// parent too.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try(Writer w = new FileWriter(file))
		{
			new Yaml(options).dump(data, w);
		}
		catch(IOException e)
		{
			throw new RuntimeException("can't write "+file, e);
		}
	}
}
