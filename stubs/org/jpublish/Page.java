/*
 * Stand-in written for this project: the page of the org.jpublish page
 * framework, which no registry serves.
 */
package org.jpublish;

import com.anthonyeden.lib.config.Configuration;
import com.rensadex.users.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Iterator;

import org.apache.velocity.app.Velocity;

/**
 * A page of the site: a request path and the page configuration that names
 * its content file, generator chain, template, properties and page actions.
 */
public class Page {

    public static final String DEFAULT_GENERATOR = "file";
    public static final String DEFAULT_EDIT_PERMISSION = "wsp.edit";

    protected SiteContext fieldSiteContext;
    protected String fieldPath;
    protected Configuration fieldConfiguration;

    /**
     * @param inConfiguration the page configuration, or null for none
     */
    public Page(SiteContext inSiteContext, String inPath, Configuration inConfiguration) {
        fieldSiteContext = inSiteContext;
        fieldPath = inPath;
        fieldConfiguration = inConfiguration;
    }

    public String getPath() {
        return fieldPath;
    }

    /**
     * The configured content file, or else the page path itself.
     */
    public String getContentPath() {
        String contentPath = getConfigValue("contentfile");
        return (contentPath == null || contentPath.length() == 0) ? getPath() : contentPath;
    }

    public File getContentFile() {
        return new File(fieldSiteContext.getRealPageRoot(), getContentPath());
    }

    /**
     * The text of the content file, as the editors' decoration pages show it.
     */
    public String getContent() throws Exception {
        return new String(Files.readAllBytes(getContentFile().toPath()), "UTF-8");
    }

    public Repository getRepository() {
        return fieldSiteContext.getDefaultRepository();
    }

    public boolean exists() {
        return getContentFile().isFile();
    }

    /**
     * The value of the named property; when several are configured, as in a
     * page configuration merged over its folder's, the last one.
     */
    public String get(String inName) {
        String value = null;
        if (fieldConfiguration != null) {
            Iterator iter = fieldConfiguration.getChildren("property").iterator();
            while (iter.hasNext()) {
                Configuration property = (Configuration) iter.next();
                if (inName.equals(property.getAttribute("name"))) {
                    value = property.getValue();
                }
            }
        }
        return value;
    }

    /**
     * True unless the "viewPermission" property names a permission the user,
     * who may be null, lacks.
     */
    public boolean isViewableBy(User inUser) {
        String permission = get("viewPermission");
        return permission == null || (inUser != null && inUser.hasPermission(permission));
    }

    public boolean isEditableBy(User inUser) {
        String permission = get("editPermission");
        if (permission == null) {
            permission = DEFAULT_EDIT_PERMISSION;
        }
        return inUser != null && inUser.hasPermission(permission);
    }

    /**
     * Puts this page in the context as "page" and runs its page actions in
     * order.
     *
     * @return the first redirect an action asks for, or null
     */
    public String executeActions(JPublishContext inContext) throws Exception {
        inContext.put("page", this);
        if (fieldConfiguration != null) {
            Iterator iter = fieldConfiguration.getChildren("page-action").iterator();
            while (iter.hasNext()) {
                String name = ((Configuration) iter.next()).getValue();
                String redirect = fieldSiteContext.getActionManager().execute(name, getPath(), inContext);
                if (redirect != null) {
                    return redirect;
                }
            }
        }
        return null;
    }

    public void generate(JPublishContext inContext, OutputStream inOutput) throws Throwable {
        generate(inContext, inOutput, false);
    }

    /**
     * Runs the generator chain, then, unless unstyled or without a template,
     * evaluates the template with the generated text as $content. The
     * generators see this page as "page", in a child context if the given
     * context holds another.
     */
    public void generate(JPublishContext inContext, OutputStream inOutput, boolean inUnstyled)
        throws Throwable {
        if (inContext.get("page") != this) {
            inContext = new JPublishContext(inContext, this);
            inContext.put("page", this);
        }
        Configuration generatorConfig =
            (fieldConfiguration == null) ? null : fieldConfiguration.getChild("generator");
        Generator generator = fieldSiteContext.getGenerator(
            (generatorConfig == null) ? DEFAULT_GENERATOR : generatorConfig.getAttribute("name"));

        String template = inUnstyled ? null : getConfigValue("template");
        if (template == null || template.length() == 0) {
            generator.generate(inContext, generatorConfig, inOutput);
            return;
        }

        ByteArrayOutputStream content = new ByteArrayOutputStream();
        generator.generate(inContext, generatorConfig, content);

        JPublishContext templateContext = new JPublishContext(inContext, this);
        templateContext.put("content", content.toString("UTF-8"));
        Reader in = new InputStreamReader(new FileInputStream(
            new File(fieldSiteContext.getRealTemplateRoot(), template + ".vm")), "UTF-8");
        Writer out = new OutputStreamWriter(inOutput, "UTF-8");
        try {
            Velocity.evaluate(templateContext, out, template, in);
        } finally {
            in.close();
            out.flush();
        }
    }

    private String getConfigValue(String inName) {
        return (fieldConfiguration == null) ? null : fieldConfiguration.getChildValue(inName);
    }
}
