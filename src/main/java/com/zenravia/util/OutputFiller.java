package com.zenravia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
* Copies everything from an input to an output. Neither side is closed.
*/
public class OutputFiller {

  // Protected Attributes
  protected int fieldBufferSize = 4096;

  /**
  * Copy all bytes of the input stream to the output stream.
  */
  public void fill(InputStream inIn, OutputStream inOut) throws IOException {
  // Allocated fresh on each call, so one filler may serve several copies at once, even from
  // different threads.
  byte[] buffer;
  int count;

    buffer = new byte[fieldBufferSize];
    // Stops only when read returns -1 at the end of input; only the first count bytes of the
    // buffer are new and written.
    while ((count = inIn.read(buffer)) != -1) {
      inOut.write(buffer, 0, count);
    }
  }

  /**
  * Copy all characters of the reader to the writer.
  */
  public void fill(Reader inIn, Writer inOut) throws IOException {
  char[] buffer;
  int count;

    buffer = new char[fieldBufferSize];
    while ((count = inIn.read(buffer)) != -1) {
      inOut.write(buffer, 0, count);
    }
  }

}
