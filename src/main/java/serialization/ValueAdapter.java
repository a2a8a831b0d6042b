/*
 * Defines how one value type is read from and written to token streams. nullSafe wraps this
 * adapter so that a NULL token is consumed and read as null, and a null value is written with
 * writeNull; everything else reaches this adapter. toTree writes a value into a TreeWriter and
 * returns its tree, rethrowing any IOException as SerializationException.
 */
package serialization;

import java.io.IOException;

import stream.TokenReader;
import stream.TokenType;
import stream.TokenWriter;
import tree.TreeWriter;

public abstract class ValueAdapter {
  public abstract Object read(TokenReader reader) throws IOException;
  
  public abstract void write(TokenWriter writer, Object value) throws IOException;

  public final ValueAdapter nullSafe() {
    return new ValueAdapter() {
      @Override
      public Object read(TokenReader reader) throws IOException {
        if (reader.peekToken() == TokenType.NULL) {
          reader.consumeNull(); 
          return null; 
        }
        
        return ValueAdapter.this.read(reader);
      } 
      
      @Override
      public void write(TokenWriter writer, Object value) throws IOException {
        if (value == null) {
          writer.writeNull();
          return;
        }
        
        ValueAdapter.this.write(writer, value);
      } 
    };
  } 
  
  public final SerializedTree toTree(Object value) {
    try {
      TreeWriter writer = new TreeWriter();
      write(writer, value);
      return writer.getTree();
    } catch (IOException e) {
      throw new SerializationException(e);
    } 
  } 
}
