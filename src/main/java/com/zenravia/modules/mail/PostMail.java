package com.zenravia.modules.mail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends an HTML e-mail through an SMTP server. The mail settings start from
 * the system properties, so "mail.smtp.port" and the like can be set there.
 */
public class PostMail
  {
  public void postMail (String inRecipient, String inSubject,
      String inHtmlMessage, String inFrom, String inSMTPServer)
      throws MessagingException
    {
    Properties properties = new Properties ();
    // Copied so setting the host does not change the system properties.
    properties.putAll (System.getProperties ());
    properties.put ("mail.smtp.host", inSMTPServer);

    // getInstance makes a new session on each call rather than the shared default one.
    Session session = Session.getInstance (properties);
    Message message = new MimeMessage (session);
    message.setFrom (new InternetAddress (inFrom));
    message.setRecipient (Message.RecipientType.TO, new InternetAddress (inRecipient));
    message.setSubject (inSubject);
    // Sent only as text/html, with no plain-text part.
    message.setContent (inHtmlMessage, "text/html");
    // Blocks until the message is handed to the server or a MessagingException is thrown.
    Transport.send (message);
    }
  }
