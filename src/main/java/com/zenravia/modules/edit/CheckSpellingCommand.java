/*
 * Runs one spell check per call: the dictionary file is read afresh, a listener collects each word
 * the checker rejects, and the collected list is returned in a new map.
 */
package com.zenravia.modules.edit;

import com.swabunga.spell.engine.SpellDictionaryHashMap;
import com.swabunga.spell.event.SpellCheckEvent;
import com.swabunga.spell.event.SpellCheckListener;
import com.swabunga.spell.event.SpellChecker;
import com.swabunga.spell.event.StringWordTokenizer;
import com.zenravia.WSPException;
import com.zenravia.action.AbstractCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CheckSpellingCommand lists the words of the "content" parameter, markup
 * left out, that the site's dictionary (WEB-INF/dictionary.txt, one word a
 * line) does not hold. It returns them in order as "misspelledWords".
 *
 */
public class CheckSpellingCommand extends AbstractCommand
  {
  public static final String DICTIONARY_PATH = "WEB-INF/dictionary.txt";

  public Map execute (Map inParameters, Map inState)
      throws WSPException
    {
    String content = getRequiredParameter (inParameters, "content");
    // Declared final so the anonymous listener below can add to it.
    final List misspelledWords = new ArrayList ();

    try
      {
      // The dictionary path is resolved against the site root, and the file is read again on every
      // call.
      SpellChecker checker = new SpellChecker (new SpellDictionaryHashMap
        (new File (getSiteContext ().getRoot (), DICTIONARY_PATH)));
      checker.addSpellCheckListener (new SpellCheckListener ()
        {
        public void spellingError (SpellCheckEvent inEvent)
          {
          misspelledWords.add (inEvent.getInvalidWord ());
          }
        });
      // Each tag becomes a space rather than nothing, so "one<br>two" is checked as "one two", not
      // as "onetwo".
      checker.checkSpelling (new StringWordTokenizer (content.replaceAll ("<[^>]*>", " ")));
      }
    catch (Exception ex)
      {
      // Any failure, such as a missing dictionary file, reaches the caller as a WSPException
      // wrapping it.
      throw new WSPException (ex);
      }

    Map result = new HashMap ();
    result.put ("misspelledWords", misspelledWords);
    return result;
    }
  }
