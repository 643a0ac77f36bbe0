package platform;

import com.badlogic.gdx.files.FileHandle;

/** Enables file system interaction.
 * 
 *  */
public interface Files {

	/**
	 * File type determines how to access files.
	 */
	public enum FileType {
		/**
		 * getClasspathFile, getInternalFile, getExternalFile and getLocalFile each map to one of
		 * these types. Absolute has no shortcut and is reached only through getFile.
		 */
		Classpath,

		Internal,

		External,

		Absolute,

		Local
	}

	/**
	 * Returns a handle representing a file or directory.
	 * @param path relative or absolute path depending on the file type.
	 * @param type the type of the file
	 * @return the FileHandle for the file
	 */
	public FileHandle getFile(String path, FileType type);

	/** Convenience method that returns a {@link FileType#Classpath} file handle. */
	public FileHandle getClasspathFile(String path);

	/** Convenience method that returns a {@link FileType#Internal} file handle. */
	public FileHandle getInternalFile(String path);

	/** Convenience method that returns a {@link FileType#External} file handle. */
	public FileHandle getExternalFile(String path);

	/** Convenience method that returns a {@link FileType#Local} file handle. */
	public FileHandle getLocalFile(String path);

	/**
	 * @return the local storage path
	 */
	public String getLocalStoragePath();

	/**
	 * @return the external storage path
	 */
	public String getExternalStoragePath();

	/**
	 * @return whether external storage is available
	 */
	public boolean isExternalAvailable();

}
