package com.zenravia.modules.cvsrepository;

import com.anthonyeden.lib.log.LogManager;
import com.anthonyeden.lib.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jpublish.FileRevision;
import org.netbeans.lib.cvsclient.Client;
import org.netbeans.lib.cvsclient.admin.AdminHandler;
import org.netbeans.lib.cvsclient.admin.StandardAdminHandler;
import org.netbeans.lib.cvsclient.command.Command;
import org.netbeans.lib.cvsclient.command.GlobalOptions;
import org.netbeans.lib.cvsclient.command.PipedFileInformation;
import org.netbeans.lib.cvsclient.command.add.AddCommand;
import org.netbeans.lib.cvsclient.command.commit.CommitCommand;
import org.netbeans.lib.cvsclient.command.log.LogCommand;
import org.netbeans.lib.cvsclient.command.log.LogInformation;
import org.netbeans.lib.cvsclient.command.remove.RemoveCommand;
import org.netbeans.lib.cvsclient.command.status.StatusCommand;
import org.netbeans.lib.cvsclient.command.status.StatusInformation;
import org.netbeans.lib.cvsclient.command.update.UpdateCommand;
import org.netbeans.lib.cvsclient.connection.Connection;
import org.netbeans.lib.cvsclient.event.CVSAdapter;
import org.netbeans.lib.cvsclient.event.FileInfoEvent;
import org.netbeans.lib.cvsclient.event.MessageEvent;

/**
 * The CVS connection.  A CVS connection is responsible for authenticating
 * to a CVS server and performing CVS commands for a specific CVS
 * repository.
 */
public class CVSConnection {

    /**
     * Shared by the nested listener, which logs server messages through it.
     */
    static final Logger log = LogManager.getLogger(CVSConnection.class.getName());

    protected CVSRoot fieldCVSRoot;
    protected String fieldPassword;
    /**
     * Created lazily by getConnection; the client and listener are also built on first use and
     * then reused for every command.
     */
    protected Connection fieldConnection;
    protected Client fieldClient;
    protected WSPCVSListener fieldListener;
    protected GlobalOptions fieldGlobalOptions;
    protected StandardAdminHandler fieldAdminHandler;

    /**
     * Construct a CVSConnection
     *
     * @param inCVSRoot the CVS root object
     * @param inPassword the password
     */
    public CVSConnection(CVSRoot inCVSRoot, String inPassword) {
        fieldCVSRoot = inCVSRoot;
        fieldPassword = inPassword;
    }

    /**
     * Get the CVS root object.
     *
     * @return the CVS root object
     */
    public CVSRoot getCVSRoot() {
        return fieldCVSRoot;
    }

    /**
     * Verify the connection.  If the authentication information is
     * invalid, this method throws an AuthenticationException.
     *
     * @throws AuthenticationException on authentication error
     */
    public void verify() throws AuthenticationException {
        try {
            // Verification only checks the credentials; open must still be called before commands
            // run.
            getConnection().verify();
        }
        catch(org.netbeans.lib.cvsclient.connection.AuthenticationException ae) {
            // The library exception is wrapped so callers only deal with this package's
            // exceptions.
            throw new AuthenticationException(ae);
        }

        log.debug("Verified CVS connection at " + getCVSRoot().getCVSRootString());
    }

    /**
     * Open the connection.  If the authentication information is
     * invalid, this method throws an AuthenticationException.
     *
     * @throws AuthenticationException on authentication error
     */
    public void open() throws CVSException {
        try {
            getConnection().open();
        }
        catch(org.netbeans.lib.cvsclient.connection.AuthenticationException ae) {
            throw new AuthenticationException(ae);
        }
        catch(org.netbeans.lib.cvsclient.command.CommandAbortedException cae) {
            throw new CVSException(cae);
        }

        log.debug("Opened CVS connection at " + getCVSRoot().getCVSRootString());
    }

    /**
     * Close the connection to the CVS server.
     *
     * @throws CVSException on error closing connection
     */
    public void close() throws CVSException {
        try {
            // Closing a connection that was never created does nothing, so close is allowed after
            // a failed setup.
            if(fieldConnection != null)
                getConnection().close();
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }

        log.debug("Closed CVS connection at " + getCVSRoot().getCVSRootString());
    }

    /**
     * Set the local root directory.  This should be the root
     * directory of the repository on the local disk.
     *
     * @param inRoot the root directory
     */
    public void setLocalRoot(File inRoot) throws CVSException {
        try {
            // The canonical path is used because each command passes canonical files that must lie
            // under this local root.
            getClient().setLocalPath(inRoot.getAbsoluteFile().getCanonicalFile().toString());
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }
    }

    /**
     * Determine if the given file exists in the repository.
     *
     * @param inFile the file to check
     * @return true if the file exists
     */
    public boolean fileExists(File inFile) throws CVSException {
        // A directory is under CVS control if it has a CVS subdirectory
        if (inFile.exists() && inFile.isDirectory())
            return new File(inFile, "CVS").exists();

        try {
            log.debug("Checking CVS status on " + inFile);
            
            StatusCommand status = new StatusCommand();
            status.setFiles(new File[]{inFile.getCanonicalFile()});
            status.setRecursive(false);
            
            // Errors are ignored because the server reports errors for files it does not know; the
            // result is read from the status info instead.
            executeCommand(status, true);
            
            // A file counts as existing only if status returned info naming a repository file; an
            // empty result means not known.
            return getListener().getFileInfoContainers().size() != 0 &&
                ((StatusInformation)getListener().getFileInfoContainers().get(0)).getRepositoryFileName() != null;
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }
    }

    /**
     * Add a new file to the repository.
     *
     * @param inFile the file to add
     * @param inMessage the message to add with the commit
     */
    public void addNewFile(File inFile, String inMessage) throws CVSException {
        try {
            log.debug("Adding " + inFile + " to " + getCVSRoot().getCVSRootString());

            AddCommand add = new AddCommand();
            add.setFiles(new File[]{inFile.getCanonicalFile()});

            // The add only schedules the file, so the commit below is what stores it in the
            // repository.
            executeCommand(add);

            writeExistingFile(inFile, inMessage);
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }
    }

    /**
     * Write an existing file to the repository.
     *
     * @param inFile the file to write
     * @param inMessage the message to add with the commit
     * @throws CVSException on CVS-related error
     */
    public void writeExistingFile(File inFile, String inMessage) throws CVSException {
        try {
            log.debug("Committing " + inFile + " to " + getCVSRoot().getCVSRootString());

            CommitCommand commit = new CommitCommand();
            // A null builder skips parsing commit output into info containers.
            commit.setBuilder(null);
            commit.setFiles(new File[]{inFile.getCanonicalFile()});
            commit.setRecursive(true);
            commit.setMessage(inMessage);

            executeCommand(commit);

            log.debug("Committed " + inFile + " to " + getCVSRoot().getCVSRootString());
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }
    }

    /**
     * Get the list of CVS revisions on the specified file.
     *
     * @param inFile the file to query
     * @return a list of {@link org.jpublish.FileRevision} objects
     * @throws CVSException on CVS error
     */
    public List getRevisions(File inFile) throws CVSException {
        try {
            LogCommand logCmd = new LogCommand();
            logCmd.setFiles(new File[]{inFile.getCanonicalFile()});
            logCmd.setRecursive(false);

            executeCommand(logCmd);

            List containers = getListener().getFileInfoContainers();
            // Exactly one log container is expected for the single file passed; zero or several is
            // treated as an error.
            if(containers.size() != 1)
                throw new CVSException("LogCommand should have returned exactly one log info container");

            LogInformation info = (LogInformation)containers.get(0);
            List result = new ArrayList();

            Iterator iter = info.getRevisionList().iterator();
            while(iter.hasNext()) {
                LogInformation.Revision cvsRevision = (LogInformation.Revision)iter.next();
                FileRevision fileRevision =  new FileRevision();
                fileRevision.setAuthor(cvsRevision.getAuthor());
                fileRevision.setMessage(cvsRevision.getMessage());
                fileRevision.setNumber(cvsRevision.getNumber());

                result.add(fileRevision);
            }

            return result;
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }
    }

    /**
     * Get an input stream for a specific revision of a file.
     *
     * @param inFile the file
     * @param inRevision the revision to get the stream content for
     * @return the input stream for this revision
     * @throws CVSException on CVS error
     */
    public InputStream getRevisionStream(File inFile, FileRevision inRevision) throws CVSException {
        try {
            UpdateCommand update = new UpdateCommand();
            update.setFiles(new File[]{inFile.getCanonicalFile()});
            update.setRecursive(false);
            // Piping makes the server send that revision to a temporary file instead of
            // overwriting the working copy.
            update.setPipeToOutput(true);
            update.setUpdateByRevision(inRevision.getNumber());

            // Errors are ignored here, so a bad revision shows up as a missing container rather
            // than a server error.
            executeCommand(update, true);

            List containers = getListener().getFileInfoContainers();
            if(containers.size() != 1)
                throw new CVSException("UpdateCommand should have returned exactly one piped file info container, not " + containers.size());

            PipedFileInformation info = (PipedFileInformation)containers.get(0);
            // The caller owns the returned stream and must close it.
            return new BufferedInputStream(new FileInputStream(info.getTempFile()));
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }
    }

    /**
     * Remove a file from the repository.
     *
     * @param inFile the file to remove
     * @param inMessage the commit message
     */
    public void removeFile(File inFile, String inMessage) throws CVSException {
        try {
            log.debug("Removing " + inFile + " from " + getCVSRoot().getCVSRootString());

            RemoveCommand remove = new RemoveCommand();
            remove.setFiles(new File[]{inFile.getCanonicalFile()});
            
            try {
                executeCommand(remove);
            }
            catch(CVSServerException cse) {
                // This server message means the file was never added, which is reported as a
                // ForeignFileException so callers can tell it apart.
                if(cse.containsErrorSubstring("cvs server: nothing known about "))
                    throw new ForeignFileException(
                        "Tried to remove " + inFile + " from the CVS repository when it had not been previously added");
                else
                    throw cse;
            }

            // Removal is only scheduled by the remove command, so this commit makes it take
            // effect.
            writeExistingFile(inFile, inMessage);
        }
        catch(IOException ioe) {
            throw new CVSException(ioe);
        }
    }

    /**
     * Execute a command.  Any errors will cause a CVSException to be
     * thrown.
     *
     * @param inCommand the command to execute
     */
    protected void executeCommand(Command inCommand) throws CVSException {
        executeCommand(inCommand, false);
    }

    /**
     * Execute a command.
     *
     * @param inCommand the command to execute
     * @param inIgnoreErrors if true, errors are ignored
     */
    protected void executeCommand(Command inCommand, boolean inIgnoreErrors) throws CVSException {
        try {
            // Clearing first keeps errors and file infos from a previous command out of this
            // command's results.
            getListener().clear();
            getClient().executeCommand(inCommand, getGlobalOptions());
            
            // The listener has already dropped the informational messages the server labels as
            // errors.
            if(!inIgnoreErrors && getListener().hasErrors()) 
                throw new CVSServerException(getListener().getErrors());                
        }
        catch(CVSException ce) {
            // CVSExceptions pass through unchanged, so the server error is not wrapped a second
            // time.
            throw ce;
        }
        catch(Exception ex) {
            throw new CVSException(ex);
        }
    }

    /**
     * Get the password
     *
     * @return the password
     */
    protected String getPassword() {
        return fieldPassword;
    }

    /**
     * Get the connection object.  The connection will be created
     * if it does not already exist.  This method does not attempt to
     * verify or open it.
     *
     * @return the connection object
     */
    protected Connection getConnection() {
        if(fieldConnection == null)
            fieldConnection = getCVSRoot().createConnection(getPassword());

        return fieldConnection;
    }

    /**
     * Get the CVS client.
     *
     * @return a CVS client object
     */
    protected Client getClient() {
        if(fieldClient == null) {
            fieldClient = new Client(getConnection(), getAdminHandler());
            // The listener is attached only once, when the client is created, so all commands
            // report to the same listener.
            fieldClient.getEventManager().addCVSListener(getListener());
        }

        return fieldClient;
    }

    /**
     * Get the CVS listener.
     *
     * @return a CVS listener object
     */
    protected WSPCVSListener getListener() {
        if(fieldListener == null)
            fieldListener = new WSPCVSListener();

        return fieldListener;
    }

    /**
     * Get the Global Options
     *
     * @return the global options
     */
    protected GlobalOptions getGlobalOptions() {
        if(fieldGlobalOptions == null) {
            fieldGlobalOptions = new GlobalOptions();
            // The global CVS root is taken from this connection's root string and then kept for
            // all commands.
            fieldGlobalOptions.setCVSRoot(getCVSRoot().getCVSRootString());
        }

        return fieldGlobalOptions;
    }

    /**
     * Get the AdminHandler
     *
     * @return the admin handler
     */
    protected AdminHandler getAdminHandler() {
        if(fieldAdminHandler == null)
            fieldAdminHandler = new StandardAdminHandler();

        return fieldAdminHandler;
    }



    /**
     * This class is used to receive messages from the Client.
     * Error messages are collected, except for some informational
     * messages the server reports as errors.
     */
    protected static class WSPCVSListener extends CVSAdapter {

        protected StringBuffer fieldBuffer;
        protected List fieldErrors;
        protected List fieldFileInfoContainers;
        
        /**
         * Construct a WSPCVSListener
         */
        protected WSPCVSListener() {
            fieldBuffer = new StringBuffer();
            fieldErrors = new ArrayList();
            fieldFileInfoContainers = new ArrayList();
        }

        /**
         * Fired when the server sends a message to the client.
         *
         * @param inEvent event that triggered
         */
        public void messageSent(MessageEvent inEvent) {
            String line = inEvent.getMessage();
            String message = null;

            // Tagged messages arrive in pieces; the buffer collects them and null is returned
            // until a full message is ready.
            if(inEvent.isTagged())
                message = MessageEvent.parseTaggedMessage(fieldBuffer, line);
            else
                message = line;

            if(message != null) {
                boolean isError = inEvent.isError();
                // cvs 1.12 names the command ("cvs add:") instead of "cvs server:" and quotes with `'
                String notice = message.replaceFirst("^cvs \\w+: ", "cvs server: ").replace('`', '\'');
                
                // The server sends these routine add, remove and examining notices on the error
                // stream, so they are logged as info and not treated as failures.
                if(inEvent.isError() && (
                    (notice.startsWith("cvs server: scheduling ") && (
                        notice.endsWith(" for addition") ||
                        notice.endsWith(" for removal")
                    )) 
                    ||
                    (notice.equals("cvs server: use 'cvs commit' to add this file permanently")) ||
                    (notice.equals("cvs server: use 'cvs commit' to remove this file permanently")) ||
                    (notice.startsWith("cvs server: Examining "))
                ))
                    isError = false;
                
                if(isError) {
                    log.error(message);
                    fieldErrors.add(message);
                }
                else
                    log.info(message);
            }
        }

        /**
         * Fired when the server sends a file info to the client.
         *
         * @param inEvent event that triggered
         */
        public void fileInfoGenerated(FileInfoEvent inEvent) {
            // Containers are collected in arrival order, so the first belongs to the first file of
            // the command.
            fieldFileInfoContainers.add(inEvent.getInfoContainer());
        }

        /**
         * Clear the error list and the file info containers.
         */
        public void clear() {
            // The buffer is replaced so a partly built tagged message cannot carry over to the
            // next command.
            fieldBuffer = new StringBuffer();
            fieldErrors.clear();
            fieldFileInfoContainers.clear();
        }

        /**
         * Get the list of FileInfoContainer objects.
         *
         * @return the file info container list
         */
        public List getFileInfoContainers() {
            return fieldFileInfoContainers;
        }
        
        /**
         * Indicates if the client has errors.
         *
         * @return true if there are errors
         */
        public boolean hasErrors() {
            return fieldErrors.size() > 0;
        }
        
        /**
         * Get the list of errors.
         *
         * @return the list of error messages (Strings)
         */
        public List getErrors() {
            return fieldErrors;
        }
        
    }

}
