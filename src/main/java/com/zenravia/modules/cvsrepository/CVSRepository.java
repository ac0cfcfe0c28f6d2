package com.zenravia.modules.cvsrepository;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;
import com.rensadex.users.User;
import com.zenravia.util.OutputFiller;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.List;

import org.jpublish.FileRevision;
import org.jpublish.JPublishContext;
import org.jpublish.repository.filesystem.FileSystemRepository;

/**
 * A repository that keeps its files under CVS version control.
 * This component builds upon the FileSystemRepository by adding CVS functionality.
 *
 * <p>The configuration needs a child value "cvsroot" giving the CVS location
 * for the repository, and may give a "password" child value, which defaults
 * to an empty password.</p>
 *
 * <p>The repository will automatically perform "cvs add" on any file that does not
 * exist in the cvs repository if it is written.</p>
 */
public class CVSRepository extends FileSystemRepository {

    private static final Logger log = LogManager.getLogger(CVSRepository.class.getName());

    protected CVSRoot fieldCVSRoot;
    protected String fieldPassword;

    /**
     * Load the repository's configuration here. This method is
     * called directly after the repository is loaded.
     *
     * @param configuration the configuration element
     * @throws Exception on configuration error
     */
    public void loadConfiguration(Configuration configuration) throws Exception {
        super.loadConfiguration(configuration);

        // The cvsroot value is required; its parsing is done by CVSRoot.
        fieldCVSRoot = new CVSRoot(configuration.getChildValue("cvsroot"));
        
        fieldPassword = configuration.getChildValue("password");
        // A missing password becomes an empty string so connections always get a non-null
        // password.
        if(fieldPassword == null)
            fieldPassword = "";
    }

    /**
     * Write the content to the repository and commit it to CVS.
     *
     * @param inContext the context
     * @param path the path
     * @param content The content
     * @throws Exception on error
     */
    public synchronized void put(JPublishContext inContext, String path, byte[] content) throws Exception {
        CVSConnection connection = createCVSConnection();

        try {
            // The context must hold a User under "user"; a missing user fails with a
            // NullPointerException after the file is written but before the commit.
            User user = (User) inContext.get("user");
            // The file is written to disk first, since CVS commits the working copy.
            super.put(inContext, path, content);        
            commitFile(connection, pathToFile(path),
                "New file created by " + user.getUserName(),
                "Edited by " + user.getUserName());
        }
        finally {
            // The connection is closed even when the write or commit fails.
            connection.close();
        }
    }

    /**
     * Add a new file to the repository.  Instead of just forcing the
     * caller to add each path element separately, this will automatically
     * create the path elements of the file if they do not already exist.
     *
     * @param inConnection the CVS connection
     * @param inFileToCommit the file to commit
     * @param inMessage the message log
     * @throws CVSException on any error
     */
    protected void addNewFile(CVSConnection inConnection, File inFileToCommit, String inMessage)
        throws CVSException {
        // Parents are added first by recursion, since CVS cannot add a file whose directory is not
        // under version control.
        File dir = inFileToCommit.getParentFile();
        // Reaching the file system root without finding a CVS directory means the file is outside
        // any working copy.
        if (dir == null)
            throw new ForeignFileException("Tried to add file that is not rooted in a CVS repository");

        if (!inConnection.fileExists(dir))
            addNewFile(inConnection, dir, inMessage);

        inConnection.addNewFile(inFileToCommit, inMessage);
    }
    
    /**
     * Get a list of the revisions for the specified path.
     *
     * @param inPath the path of the file
     * @return the list of org.jpublish.FileRevision objects, one for
     * each revision
     * @throws Exception on error
     */
    public List getRevisions(String inPath) throws Exception {
        File file = pathToFile(inPath);
        CVSConnection connection = createCVSConnection();
        List revisions = null;
        try {
            revisions = connection.getRevisions(file);
        }
        finally {
            connection.close();
        }
        return revisions;
    }
    
    /**
     * Get the content of the specified revision.  The FileRevision object
     * should be obtained from a prior call to getRevisions(path)
     *
     * @param inPath the path of the file
     * @param inRevision the revision to fetch
     * @return a string of the file content for the specified revision
     * @throws Exception on error
     */
    public String getRevision(String inPath, FileRevision inRevision) throws Exception {
        File file = pathToFile(inPath);
        StringWriter writer = new StringWriter();
        CVSConnection connection = createCVSConnection();
        InputStream in = null;
        try {
            in = connection.getRevisionStream(file, inRevision);
        
            OutputFiller filler = new OutputFiller();
            filler.fill(new InputStreamReader(in), writer);
        }
        finally {
            connection.close();
            // The connection is closed before the stream, and a null stream is skipped when
            // fetching it failed.
            if (in != null) in.close();
            writer.close();
        }
        return writer.toString();
    }
    
    /**
     * Remove the file at the specified path and commit the removal to the repository.
     *
     * @param inPath the path to remove
     * @throws Exception on error
     */
    public void remove(String inPath) throws Exception {
        File file = pathToFile(inPath);
        CVSConnection connection = createCVSConnection();
        try {
            // The local file is deleted first; the CVS remove that follows expects it to be gone.
            super.remove(inPath);
            removeFile(connection, file, "File removed via WSP");
        }
        finally {
            connection.close();
        }
    }

    /**
     * Create a CVSConnection for the current connection.
     *
     * @return the CVSConnection
     */
    protected CVSConnection createCVSConnection() throws CVSException {
        String userName = getCVSRoot().getUserName();
        String password = fieldPassword;
        
        // Each call builds a new root and connection, so every operation uses its own connection.
        CVSRoot newCVSRoot = getCVSRoot().createCVSRoot(userName);
        String cvsRootStr = newCVSRoot.getCVSRootString();

        CVSConnection connection = new CVSConnection(newCVSRoot, password);

        // Verification runs before open so bad credentials fail with an AuthenticationException
        // before any command.
        connection.verify();
        log.debug("Verified CVS connection at " + cvsRootStr);

        connection.open();
        log.debug("Opened CVS connection at " + cvsRootStr);

        // The local root is the repository root resolved against the site's context root.
        File localRoot = new File(getSiteContext().getContextRoot(), getRoot());
        connection.setLocalRoot(localRoot);
        
        return connection;
    }

    /**
     * Get the CVS root.
     *
     * @return the CVS root object
     */
    protected CVSRoot getCVSRoot() {
        return fieldCVSRoot;
    }
    
    /**
     * Copy the data at the given repository path to the new location
     * and commit the copy to CVS.
     *
     * @param srcPath the source repository path
     * @param destPath the path to copy the data to
     * @throws Exception on error
     */
    public void copy(String srcPath, String destPath) throws Exception {
        CVSConnection connection = createCVSConnection();
        try {
            super.copy(srcPath, destPath);
            commitFile(connection, pathToFile(destPath),
                "New file copied from " + srcPath + " via WSP",
                "Overwrote existing file with copy of " + srcPath + " via WSP");
        }
        finally {
            connection.close();
        }
    }
    
    /**
     * Move the data at the given repository path to another location
     * and commit the move to CVS.
     *
     * @param srcPath the source repository path
     * @param destPath the path to move the data to
     * @throws Exception on error
     */
    public void move(String srcPath, String destPath) throws Exception {
        CVSConnection connection = createCVSConnection();
        try {
            // The new location is committed before the old one is removed, so a failed removal
            // still leaves the copy stored.
            super.move(srcPath, destPath);
            commitFile(connection, pathToFile(destPath),
                "File moved from " + srcPath + " via WSP",
                "File overwritten because of move from " + srcPath + " via WSP");
            removeFile(connection, pathToFile(srcPath),
                "File moved to " + destPath + " via WSP");
        }
        finally {
            connection.close();
        }
    }
    
    /**
     * Commit a file to the repository.
     * 
     * @param inConnection the CVS connection
     * @param inFile the file to commit
     * @param inNewMessage the message for a new file
     * @param inExistingMessage the message for an existing file
     */
    protected void commitFile(CVSConnection inConnection, File inFile, String inNewMessage, String inExistingMessage)
        throws Exception {
        // An unknown file is added, with its missing parent directories, and then committed; a
        // known file is committed directly.
        if (inConnection.fileExists(inFile))
            inConnection.writeExistingFile(inFile, inExistingMessage);
        else
            addNewFile(inConnection, inFile, inNewMessage);
    }

    /**
     * Remove the given file from the repository
     * 
     * @param inConnection the CVS connection
     * @param inFile the file to remove
     * @param inMessage the message for the commit
     */
    protected void removeFile(CVSConnection inConnection, File inFile, String inMessage)
        throws Exception {
        // Files the server does not know are skipped, so removing an uncommitted file does nothing
        // in CVS.
        if (inConnection.fileExists(inFile)) {
            try {
                inConnection.removeFile(inFile, inMessage);
            }
            catch(ForeignFileException ffe) {
                // Log as a warning and carry on
                log.warn("File " + inFile + " supposedly exists in the CVS repository, but nonetheless got error: " + ffe.getMessage());
            }
        }
    }

}
