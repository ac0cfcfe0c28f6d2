package com.zenravia.modules.cvsrepository;

import org.netbeans.lib.cvsclient.connection.Connection;
import org.netbeans.lib.cvsclient.connection.ConnectionFactory;
import org.netbeans.lib.cvsclient.connection.PServerConnection;
import org.netbeans.lib.cvsclient.connection.StandardScrambler;

/**
 * The location of a CVS repository, such as ":local:/var/cvs" or
 * ":pserver:user@host:/var/cvs".
 */
public class CVSRoot {

    protected org.netbeans.lib.cvsclient.CVSRoot fieldRoot;

    /**
     * Construct a CVSRoot.
     *
     * @param inCVSRoot the CVS root string
     * @throws IllegalArgumentException if the string is no CVS root
     */
    public CVSRoot(String inCVSRoot) {
        // The parsed form is kept; getCVSRootString builds the text again from it.
        fieldRoot = org.netbeans.lib.cvsclient.CVSRoot.parse(inCVSRoot);
    }

    /**
     * Get the CVS root string.
     *
     * @return the CVS root string
     */
    public String getCVSRootString() {
        return fieldRoot.toString();
    }

    /**
     * Get the user name, or null if the root names none.
     *
     * @return the user name
     */
    public String getUserName() {
        return fieldRoot.getUserName();
    }

    /**
     * Create the same root for another user.  A local root has no user and
     * stays as it is.
     *
     * @param inUserName the user name
     * @return the new CVS root
     */
    public CVSRoot createCVSRoot(String inUserName) {
        // A root without a host is also copied unchanged, since it has no user to replace.
        if (fieldRoot.isLocal() || fieldRoot.getHostName() == null)
            return new CVSRoot(getCVSRootString());

        // ":pserver:bob@host:2401/var/cvs", or ":pserver:bob@host:/var/cvs" when no port is set;
        // the ":" is written either way.
        return new CVSRoot(":" + fieldRoot.getMethod() + ":" + inUserName + "@"
            + fieldRoot.getHostName() + (fieldRoot.getPort() > 0 ? ":" + fieldRoot.getPort() : ":")
            + fieldRoot.getRepository());
    }

    /**
     * Create a connection to the repository.  A pserver connection logs in
     * with the given password.
     *
     * @param inPassword the password
     * @return the connection, neither verified nor opened
     */
    public Connection createConnection(String inPassword) {
        Connection connection = ConnectionFactory.getConnection(fieldRoot);
        // A pserver connection takes the password scrambled; other connection types get no
        // password.
        if (connection instanceof PServerConnection)
            ((PServerConnection) connection).setEncodedPassword(
                StandardScrambler.getInstance().scramble(inPassword));

        return connection;
    }
}
