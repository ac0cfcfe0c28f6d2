/*
 * Stand-in written for this project: the site context of the org.jpublish
 * page framework, which no registry serves.
 */
package org.jpublish;

import com.anthonyeden.lib.config.Configuration;
import com.anthonyeden.lib.config.XMLConfiguration;
import com.zenravia.users.ConfigurableUserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jpublish.action.Action;
import org.jpublish.action.ActionManager;
import org.jpublish.page.DefaultPageWrapperFactory;
import org.jpublish.page.filesystem.FileSystemPageManager;
import org.jpublish.repository.filesystem.FileSystemRepository;
import org.jpublish.util.CharacterEncodingManager;
import org.jpublish.util.MimeTypeMap;

/**
 * Everything a site is made of, built from the site configuration file:
 *
 * <pre>
 * &lt;site&gt;
 *   &lt;page-root&gt;pages&lt;/page-root&gt;  (also static-root, template-root, stylesheet-root)
 *   &lt;user-manager classname="..."&gt;...&lt;/user-manager&gt;
 *   &lt;repository classname="..."&gt;&lt;root&gt;pages&lt;/root&gt;&lt;/repository&gt;
 *   &lt;page-manager classname="..."/&gt;
 *   &lt;generator name="file" class="..."/&gt;  (any number)
 *   &lt;module name="Edit" classname="..."&gt;...&lt;/module&gt;  (any number)
 *   &lt;action name="..." classname="..."/&gt;  (any number)
 *   &lt;page-wrapper-factory classname="..."&gt;...&lt;/page-wrapper-factory&gt;
 *   &lt;error-handler classname="..."/&gt;  (any number)
 *   &lt;startup-action&gt;name&lt;/startup-action&gt;  (also shutdown-action, global-action)
 *   &lt;path-action path="/admin/*"&gt;name&lt;/path-action&gt;
 * &lt;/site&gt;
 * </pre>
 *
 * Paths in it are relative to the context root (the web application folder).
 */
public class SiteContext {

    public static final String DEFAULT_PAGE = "index.html";
    public static final String ACTION_IDENTIFIER = "action";

    protected File fieldContextRoot;
    protected File fieldWebInfPath;
    protected File fieldPageRoot;
    protected File fieldStaticRoot;
    protected File fieldTemplateRoot;
    protected Properties fieldVelocityProperties;
    protected ConfigurableUserManager fieldUserManager;
    protected Repository fieldDefaultRepository;
    protected FileSystemPageManager fieldPageManager;
    protected Map fieldGenerators = new HashMap();
    protected List fieldModules = new ArrayList();
    protected Map fieldModulesByName = new HashMap();
    protected ActionManager fieldActionManager = new ActionManager(this);
    protected DefaultPageWrapperFactory fieldPageWrapperFactory;
    protected List fieldErrorHandlers = new ArrayList();
    protected StaticResourceManager fieldStaticResourceManager;
    protected TransformerManager fieldTransformerManager;
    protected MimeTypeMap fieldMimeTypeMap = new MimeTypeMap();
    protected CharacterEncodingManager fieldCharacterEncodingManager =
        new CharacterEncodingManager();

    public SiteContext(File inContextRoot, String inConfigPath) throws Exception {
        fieldContextRoot = inContextRoot;
        Configuration config = new XMLConfiguration(new File(inContextRoot, inConfigPath));

        fieldPageRoot = getRootFile(config, "page-root", "pages");
        fieldStaticRoot = getRootFile(config, "static-root", "static");
        fieldTemplateRoot = getRootFile(config, "template-root", "templates");
        fieldStaticResourceManager = new StaticResourceManager(fieldStaticRoot);
        fieldTransformerManager =
            new TransformerManager(getRootFile(config, "stylesheet-root", "stylesheets"));

        fieldVelocityProperties = new Properties();
        fieldVelocityProperties.setProperty("file.resource.loader.path",
            fieldTemplateRoot.getAbsolutePath());
        fieldVelocityProperties.setProperty("runtime.log.logsystem.class",
            "org.apache.velocity.runtime.log.JdkLogChute");

        Configuration userManagerConfig = config.getChild("user-manager");
        if (userManagerConfig != null) {
            fieldUserManager = (ConfigurableUserManager) newInstance(userManagerConfig, "classname");
            fieldUserManager.setSiteContext(this);
            fieldUserManager.loadConfiguration(userManagerConfig);
        }

        Configuration repositoryConfig = config.getChild("repository");
        if (repositoryConfig != null) {
            FileSystemRepository repository =
                (FileSystemRepository) newInstance(repositoryConfig, "classname");
            repository.setSiteContext(this);
            repository.loadConfiguration(repositoryConfig);
            fieldDefaultRepository = repository;
        }

        Configuration pageManagerConfig = config.getChild("page-manager");
        fieldPageManager = (pageManagerConfig == null) ? new FileSystemPageManager()
            : (FileSystemPageManager) newInstance(pageManagerConfig, "classname");
        fieldPageManager.setSiteContext(this);

        for (Iterator iter = config.getChildren("generator").iterator(); iter.hasNext();) {
            Configuration generatorConfig = (Configuration) iter.next();
            Generator generator = (Generator) newInstance(generatorConfig, "class");
            generator.init(this, generatorConfig);
            fieldGenerators.put(generatorConfig.getAttribute("name", generator.getName()), generator);
        }

        for (Iterator iter = config.getChildren("module").iterator(); iter.hasNext();) {
            Configuration moduleConfig = (Configuration) iter.next();
            JPublishModule module = (JPublishModule) newInstance(moduleConfig, "classname");
            module.init(this, moduleConfig);
            addActions(module.getDefinedActions());
            fieldModules.add(module);
            fieldModulesByName.put(moduleConfig.getAttribute("name", module.getDescription()), module);
        }

        for (Iterator iter = config.getChildren("action").iterator(); iter.hasNext();) {
            Configuration actionConfig = (Configuration) iter.next();
            Action action = (Action) newInstance(actionConfig, "classname");
            action.setDescription(actionConfig.getAttribute("name"));
            fieldActionManager.addAction(actionConfig.getAttribute("name"), action);
        }

        Configuration wrapperFactoryConfig = config.getChild("page-wrapper-factory");
        if (wrapperFactoryConfig == null) {
            fieldPageWrapperFactory = new DefaultPageWrapperFactory();
            fieldPageWrapperFactory.setSiteContext(this);
        } else {
            fieldPageWrapperFactory =
                (DefaultPageWrapperFactory) newInstance(wrapperFactoryConfig, "classname");
            fieldPageWrapperFactory.setSiteContext(this);
            fieldPageWrapperFactory.loadConfiguration(wrapperFactoryConfig);
        }

        for (Iterator iter = config.getChildren("error-handler").iterator(); iter.hasNext();) {
            Configuration handlerConfig = (Configuration) iter.next();
            ErrorHandler handler = (ErrorHandler) newInstance(handlerConfig, "classname");
            handler.configure(handlerConfig);
            fieldErrorHandlers.add(handler);
        }

        addNames(config, "startup-action", fieldActionManager.getStartupActions());
        addNames(config, "shutdown-action", fieldActionManager.getShutdownActions());
        addNames(config, "global-action", fieldActionManager.getGlobalActions());
        for (Iterator iter = config.getChildren("path-action").iterator(); iter.hasNext();) {
            Configuration pathAction = (Configuration) iter.next();
            fieldActionManager.addPathAction(pathAction.getAttribute("path"), pathAction.getValue());
        }
    }

    private File getRootFile(Configuration inConfig, String inName, String inDefault) {
        return new File(fieldContextRoot, inConfig.getChildValue(inName, inDefault));
    }

    private Object newInstance(Configuration inConfig, String inAttribute) throws Exception {
        String className = inConfig.getAttribute(inAttribute);
        if (className == null) {
            throw new Exception("<" + inConfig.getName() + "> needs a " + inAttribute + " attribute");
        }
        return Class.forName(className).newInstance();
    }

    private void addActions(Map inActions) {
        for (Iterator iter = inActions.entrySet().iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            fieldActionManager.addAction((String) entry.getKey(), (Action) entry.getValue());
        }
    }

    private void addNames(Configuration inConfig, String inName, List inNames) {
        for (Iterator iter = inConfig.getChildren(inName).iterator(); iter.hasNext();) {
            inNames.add(((Configuration) iter.next()).getValue());
        }
    }

    /**
     * The web application folder.
     */
    public File getRoot() {
        return fieldContextRoot;
    }

    public File getContextRoot() {
        return fieldContextRoot;
    }

    public void setWebInfPath(File inWebInfPath) {
        fieldWebInfPath = inWebInfPath;
    }

    public File getRealPageRoot() {
        return fieldPageRoot;
    }

    public File getRealStaticRoot() {
        return fieldStaticRoot;
    }

    public File getRealTemplateRoot() {
        return fieldTemplateRoot;
    }

    public String getDefaultPage() {
        return DEFAULT_PAGE;
    }

    /**
     * The name of the request parameter that names the actions to run.
     */
    public String getActionIdentifier() {
        return ACTION_IDENTIFIER;
    }

    public ConfigurableUserManager getUserManager() {
        return fieldUserManager;
    }

    public FileSystemPageManager getPageManager() {
        return fieldPageManager;
    }

    public Repository getDefaultRepository() {
        return fieldDefaultRepository;
    }

    public ActionManager getActionManager() {
        return fieldActionManager;
    }

    /**
     * @return the JPublishModule objects, in configuration order
     */
    public List getModules() {
        return fieldModules;
    }

    public JPublishModule getModule(String inName) {
        return (JPublishModule) fieldModulesByName.get(inName);
    }

    public Generator getGenerator(String inName) {
        Generator generator = (Generator) fieldGenerators.get(inName);
        if (generator == null) {
            throw new IllegalArgumentException("No generator named " + inName);
        }
        return generator;
    }

    /**
     * @return the ErrorHandler objects, the same for every path
     */
    public List getErrorHandlers(String inPath) {
        return fieldErrorHandlers;
    }

    public Properties getVelocityProperties() {
        return fieldVelocityProperties;
    }

    public MimeTypeMap getMimeTypeMap() {
        return fieldMimeTypeMap;
    }

    public CharacterEncodingManager getCharacterEncodingManager() {
        return fieldCharacterEncodingManager;
    }

    public StaticResourceManager getStaticResourceManager() {
        return fieldStaticResourceManager;
    }

    public TransformerManager getTransformerManager() {
        return fieldTransformerManager;
    }

    /**
     * What pages see as $pages: the page manager.
     */
    public Object createPageFinder(JPublishContext inContext) {
        return getPageManager();
    }

    /**
     * Copies the file below the static root to the output.
     */
    public void generateStaticPage(String inPath, OutputStream inOutput) throws Exception {
        File file = new File(fieldStaticRoot, inPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(inPath);
        }
        Files.copy(file.toPath(), inOutput);
    }

    /**
     * Puts the page in the context as "page" and writes it through a page
     * wrapper: its header, then the page.
     *
     * @param inUnstyled non-zero to write the page without its template
     */
    public void generatePage(String inPath, JPublishContext inContext, OutputStream inOutput,
        int inUnstyled) throws Throwable {
        inContext.put("page", getPageManager().getPage(inPath));
        PageWrapper wrapper = fieldPageWrapperFactory.createPageWrapper(inContext);
        wrapper.wrapHeader(inContext, inPath, inOutput);
        wrapper.wrap(inContext, inPath, inOutput, inUnstyled != 0);
    }
}
