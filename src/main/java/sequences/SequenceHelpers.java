/*
 * asSequence wraps an iterator in a sequence whose iterator() returns that same iterator.
 * constrainOnce then wraps the result in ConstrainedSequence unless it already is one.
 */
package sequences;

import java.util.Iterator;

abstract class SequenceHelpers extends SequenceHelpersBase {
  public static final Sequence constrainOnce(Sequence $this$constrainOnce) {
    return ($this$constrainOnce instanceof ConstrainedSequence) ? $this$constrainOnce : (Sequence)new ConstrainedSequence($this$constrainOnce);
  } 

  
  public static Sequence asSequence(Iterator $this$asSequence) {
        return SequenceHelpers.constrainOnce((Sequence)new Sequence() {
            final Iterator $this_asSequence = $this$asSequence;

            public Iterator iterator() {
                return this.$this_asSequence;
            }
        });
    }
  
}
