/*
 * Walks a Lucene Hits result in rank order and hands out each matching Document through the plain
 * Iterator interface; hasNext and next share the hitCount cursor, which next advances after each
 * fetch.
 */
package com.zenravia.modules.search;

import com.zenravia.WspRuntimeException;

import java.io.IOException;
import java.util.Iterator;

import org.apache.lucene.search.Hits;

public class HitIterator implements Iterator
{
    protected Hits fieldHits;

    protected int hitCount = 0;

    protected int startOffset = 0;

    public HitIterator(Hits inHits)
    {
        setHits( inHits );
    }

    public HitIterator()
    {
    }

    public void setHits(Hits inHits)
    {
        fieldHits = inHits;
    }

    public Hits getHits()
    {
        return fieldHits;
    }

    public boolean hasNext()
    {
        if( hitCount < getHits().length() )
        {
            return true;
        } else
        {
            return false;
        }
    }

    public Object next()
    {
        try
        {
            // Fetches the document at startOffset plus the current cursor, then advances the
            // cursor; Lucene's IOException is rethrown unchecked because Iterator.next cannot
            // declare it.
            return getHits().doc( startOffset + hitCount++ );
        } catch( IOException ex )
        {
            throw new WspRuntimeException( ex );
        }
    }

    public void remove()
    {
    }
}
