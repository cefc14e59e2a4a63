/*
 * Reads and writes class files under a root directory, mapping a dotted class name to a relative
 * .class path. The constructor can create the root. classFile resolves and checks every path
 * before loadClassFile reads it or saveClassFile writes it.
 */
package SOMA.agent.classLoading;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Permette di leggere e salvare su disco file di classe in una directory
 */
public class ClassManager {
    
    public static class ClassManagerException extends Exception { 
        public ClassManagerException(String s) { super(s); } 
    }
    
    File classPathDirectory;
    
    /**
     * Kept so a replacement manager can be built with the same setting.
     */
    final boolean createDirectory;
    
    public ClassManager(String classPath) throws ClassManagerException {
        this(classPath, false);
    }
    
    public ClassManager(String classPath, boolean createDirectory) throws ClassManagerException {
        
        this.createDirectory = createDirectory;
        
        classPathDirectory = new File(classPath);
        // When the root is missing and creation is off, construction still succeeds and later file
        // access fails instead.
        if(!classPathDirectory.isDirectory()) {
            if(createDirectory) {
                if(!classPathDirectory.mkdirs())
                    throw new ClassManagerException("Can't create dir: " + classPathDirectory);
            }
        }
        
    }
    
    public String getClassPathDirectory(){
        return classPathDirectory.getAbsolutePath();
    }
    
    public boolean getCreateDirectory(){
        return createDirectory;
    }
    
    public byte[] loadClassFile(String className) throws IOException {
        File classFile;
        BufferedInputStream bis = null;
        byte[] bt = null;
        classFile = classFile(className);
        bis = new BufferedInputStream(new FileInputStream(classFile));
        try {
        // The buffer size comes from available(), and the loop repeats read until that many bytes
        // are filled.
        int fileSize = bis.available();
        int offset = 0;
        int bytesRead;
        bt = new byte[fileSize];
        while(offset < fileSize) {
            bytesRead = bis.read(bt,offset,fileSize-offset);
            offset += bytesRead;
        }
        } finally {
            // Closing in finally releases the file even if a read throws.
            bis.close();
        }
        return bt;
    }
    
    void saveClassFile(String className, byte[] classData) throws ClassManagerException, IOException {
        File file = classFile(className);
        
        File dir = file.getParentFile();
        // Missing package directories are created before writing; an existing file is overwritten.
        if(dir != null && !dir.isDirectory()) {
            if(!dir.mkdirs())
                throw new ClassManagerException("Can't create dir: " + classPathDirectory);
        }
        
	BufferedOutputStream bos =
            new BufferedOutputStream(new FileOutputStream(file));
	try {
        
	bos.write(classData);
        
	bos.flush();
	} finally {
	    bos.close();
	}
    }
    
    private File classFile(String className) throws IOException {
        // For example a.b.Foo becomes root/a/b/Foo.class.
        File file = new File(classPathDirectory, className.replace('.','/') +".class");
        String base = new File(classPathDirectory, "").getCanonicalPath();
        // The trailing separator stops a sibling such as root/classesX from passing the prefix
        // test for root/classes.
        if(!base.endsWith(File.separator))
            base += File.separator;
        // Any name whose canonical path falls outside the root is rejected with an IOException.
        if(!file.getCanonicalPath().startsWith(base))
            throw new IOException("Invalid class name: " + className);
        return file;
    }
    
}
