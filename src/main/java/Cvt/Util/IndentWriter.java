/*
 * Writer wrapper that puts the indent string, repeated once per current level, at the start of
 * each line. addIndent changes the level. When a string ends with "\n", indentation of the next
 * line waits in _newLine until more text arrives, so a level change made just after a line break
 * applies to the following line. The demo in main writes nested lines and prints the result.
 */
package Cvt.Util;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Ecrivain avec indentation
 */

public class IndentWriter extends Writer {
  private Writer _write;
  private String _indent;
  private int    _cpt;
  /**
   * True when the last text written ended with a line break whose indentation has not yet been
   * written.
   */
  private boolean _newLine;

  public IndentWriter(Writer write, String indent) {
    _write = write;
    _indent = indent;
    _cpt = 0;
    _newLine = false;
  }

  /**
   * Inc/Dec d'indentation
   */
  public void addIndent(int level) {
    _cpt += level;
    // The level must not go below zero; each -1 must follow a matching +1.
    assert (_cpt >= 0);
  }

  private void writeIndent() throws IOException {
    for (int i = 0; i < _cpt; i++)
      _write.write(_indent);
  }

  @Override
  public void write(String str) throws IOException {
    // Pending indentation uses the level in force now, not the one when the "\n" was written.
    if (_newLine)
      writeIndent();
    int n = str.indexOf("\n");
    if (n != -1) {
      // Only the position of the first "\n" is tested: "a\n" defers indentation, while "\nb\n"
      // takes the branch below.
      if (n == str.length() - 1) { // Si le caractere '\n' est le dernier
        _write.write(str); // caractere de la chaine
        _newLine = true;
        return;
      }
      StringBuffer buff = new StringBuffer();
      for (int i = 0; i < _cpt; i++)
        buff.append(_indent);
      // on remplace "\n" par "\n"+indentation
      str = str.replaceAll("\n", "\n" + buff.toString());
    }
    _newLine = false;
    _write.write(str);
  }

  @Override
  public void write(char[] cbuf, int off, int len) throws IOException {
    write(new String(cbuf, off, len));
  }

  @Override
  public void flush() throws IOException {
    _write.flush();
  }

  @Override
  public void close() throws IOException {
    // A final line break still owes its indentation, so it is written before the wrapped writer is
    // closed.
    if (_newLine)
      writeIndent();
    _newLine = false;
    _write.close();
  }

  /**
   * Test
   */
  public static void main(String[] args) {
    StringWriter stw = new StringWriter(1024);
    IndentWriter fw = new IndentWriter(stw, "  ");
    try {
      fw.write("begin\n");
      fw.write("root\n");
      fw.addIndent(1);

      fw.write("page01\npage");
      fw.write("02\npage03");
      fw.addIndent(1);
      fw.write("\nTool01\nTool02\n");
      fw.addIndent(-1);
      fw.write("page04");
      fw.write("\n");
      fw.addIndent(1);
      fw.write("\nTool01\nTool02\n");
      fw.addIndent(-1);
      fw.write("page05\n");
      fw.addIndent(-1);
      fw.write("end\n");
      fw.close();

      System.out.print(stw.toString());
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
