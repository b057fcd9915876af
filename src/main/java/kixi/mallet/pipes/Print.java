/*
 * Lets a Clojure function named "Print-" plus the method name in the kixi.mallet.pipes namespace
 * replace each overridden Pipe method, including equals, hashCode, toString and clone. Each method
 * reads its private static Var on every call, calls the function with this and then the Java
 * arguments, and casts or unboxes the result to the Java return type. Because the lookup happens
 * per call, redefining a function changes existing Print objects without reloading the class. Both
 * instancesFrom overloads first try a var for their own argument type, then a shared one.
 */
package kixi.mallet.pipes;

import cc.mallet.pipe.Pipe;
import cc.mallet.types.Alphabet;
import cc.mallet.types.AlphabetCarrying;
import cc.mallet.types.Instance;

import clojure.lang.IFn;
import clojure.lang.Util;
import clojure.lang.Var;

import java.rmi.dgc.VMID;
import java.util.Iterator;

// Each method calls the matching Clojure var in kixi.mallet.pipes when it is bound, else falls back to Pipe.
public class Print
  extends Pipe
{

  /**
   * Neither constructor consults a var, so Pipe's own construction always runs and Clojure
   * functions can only change behavior after an instance exists.
   */
  public Print() {
   super();
  }

  public Print(Alphabet input,Alphabet output) {
   super(input,output);
  }

  /**
   * internPrivate finds or creates the namespace and interns this var as private. The var stays
   * unbound until the namespace defines Print-getDataAlphabet, and until then the method falls
   * back to Pipe.
   */
  private static final Var getDataAlphabetVar = Var.internPrivate("kixi.mallet.pipes", "Print-getDataAlphabet");
  public Alphabet getDataAlphabet() {
    Var v = getDataAlphabetVar;
    IFn f;
    // v.get() returns the thread binding if one exists, else the root value. A var bound to nil
    // gives a null f and also falls back to super. A function returning nil yields a null
    // Alphabet, because casting null succeeds, while any other non-Alphabet value throws
    // ClassCastException.
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (Alphabet) f.invoke(this);
    else
      return super.getDataAlphabet();
  }

  private static final Var getAlphabetVar = Var.internPrivate("kixi.mallet.pipes", "Print-getAlphabet");
  public Alphabet getAlphabet() {
    Var v = getAlphabetVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (Alphabet) f.invoke(this);
    else
      return super.getAlphabet();
  }

  private static final Var instancesFromVar = Var.internPrivate("kixi.mallet.pipes", "Print-instancesFrom");
  public Instance[] instancesFrom(Instance instance) {
    // instancesFromInstanceVar is declared further down. Reading it here is legal because a method
    // body runs only after static initialization has set every field.
    Var v = instancesFromInstanceVar;
    IFn f;
    // The per-type var Print-instancesFrom-Instance wins when it holds a non-nil function.
    // Otherwise v is reassigned to the shared Print-instancesFrom var, so one Clojure function can
    // serve both overloads by checking the type of its second argument.
    if(((v.isBound()) && ((f = (IFn) v.get()) != null)) ||
       ((v = instancesFromVar).isBound() && ((f = (IFn) v.get()) != null)))
      return (Instance[]) f.invoke(this,instance);
    else
      return super.instancesFrom(instance);
  }

  private static final Var preceedingPipeDataAlphabetNotificationVar = Var.internPrivate("kixi.mallet.pipes", "Print-preceedingPipeDataAlphabetNotification");
  public void preceedingPipeDataAlphabetNotification(Alphabet alphabet) {
    Var v = preceedingPipeDataAlphabetNotificationVar;
    IFn f;
    // For void methods the function's return value is ignored. When the function is bound, Pipe's
    // own handling of the notification is skipped entirely rather than run alongside it.
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      f.invoke(this,alphabet);
    else
     super.preceedingPipeDataAlphabetNotification(alphabet);
  }

  private static final Var toStringVar = Var.internPrivate("kixi.mallet.pipes", "Print-toString");
  public String toString() {
    Var v = toStringVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (String) f.invoke(this);
    else
      return super.toString();
  }

  private static final Var getAlphabetsVar = Var.internPrivate("kixi.mallet.pipes", "Print-getAlphabets");
  public Alphabet[] getAlphabets() {
    Var v = getAlphabetsVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (Alphabet[]) f.invoke(this);
    else
      return super.getAlphabets();
  }

  private static final Var setOrCheckTargetAlphabetVar = Var.internPrivate("kixi.mallet.pipes", "Print-setOrCheckTargetAlphabet");
  public void setOrCheckTargetAlphabet(Alphabet alphabet) {
    Var v = setOrCheckTargetAlphabetVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      f.invoke(this,alphabet);
    else
     super.setOrCheckTargetAlphabet(alphabet);
  }

  /**
   * Java serialization calls readResolve on a deserialized object, so a bound function's return
   * value replaces that object outright. It is returned uncast.
   */
  private static final Var readResolveVar = Var.internPrivate("kixi.mallet.pipes", "Print-readResolve");
  public Object readResolve() throws java.io.ObjectStreamException {
    Var v = readResolveVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return f.invoke(this);
    else
      return super.readResolve();
  }

  private static final Var preceedingPipeTargetAlphabetNotificationVar = Var.internPrivate("kixi.mallet.pipes", "Print-preceedingPipeTargetAlphabetNotification");
  public void preceedingPipeTargetAlphabetNotification(Alphabet alphabet) {
    Var v = preceedingPipeTargetAlphabetNotificationVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      f.invoke(this,alphabet);
    else
     super.preceedingPipeTargetAlphabetNotification(alphabet);
  }

  private static final Var setTargetProcessingVar = Var.internPrivate("kixi.mallet.pipes", "Print-setTargetProcessing");
  public void setTargetProcessing(boolean targetProcessing) {
    Var v = setTargetProcessingVar;
    IFn f;
    // The primitive argument is passed as the shared Boolean.TRUE or Boolean.FALSE, so the Clojure
    // function always receives a boxed Boolean.
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      f.invoke(this,targetProcessing ? Boolean.TRUE :
                                             Boolean.FALSE);
    else
     super.setTargetProcessing(targetProcessing);
  }

  private static final Var pipeVar = Var.internPrivate("kixi.mallet.pipes", "Print-pipe");
  public Instance pipe(Instance instance) {
    Var v = pipeVar;
    // A bound Print-pipe must return the Instance to hand on. A nil result comes back here as
    // null.
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (Instance) f.invoke(this,instance);
    else
      return super.pipe(instance);
  }

  private static final Var getTargetAlphabetVar = Var.internPrivate("kixi.mallet.pipes", "Print-getTargetAlphabet");
  public Alphabet getTargetAlphabet() {
    Var v = getTargetAlphabetVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (Alphabet) f.invoke(this);
    else
      return super.getTargetAlphabet();
  }

  private static final Var setOrCheckDataAlphabetVar = Var.internPrivate("kixi.mallet.pipes", "Print-setOrCheckDataAlphabet");
  public void setOrCheckDataAlphabet(Alphabet alphabet) {
    Var v = setOrCheckDataAlphabetVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      f.invoke(this,alphabet);
    else
     super.setOrCheckDataAlphabet(alphabet);
  }

  private static final Var isDataAlphabetSetVar = Var.internPrivate("kixi.mallet.pipes", "Print-isDataAlphabetSet");
  public boolean isDataAlphabetSet() {
    Var v = isDataAlphabetSetVar;
    // The result is cast to Boolean and unboxed. A function returning nil throws
    // NullPointerException, and one returning any other truthy value, such as a keyword, throws
    // ClassCastException, so it must return true or false.
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return ((Boolean) f.invoke(this)).booleanValue();
    else
      return super.isDataAlphabetSet();
  }

  private static final Var preconditionVar = Var.internPrivate("kixi.mallet.pipes", "Print-precondition");
  public boolean precondition(Instance instance) {
    Var v = preconditionVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return ((Boolean) f.invoke(this,instance)).booleanValue();
    else
      return super.precondition(instance);
  }

  private static final Var cloneVar = Var.internPrivate("kixi.mallet.pipes", "Print-clone");
  public Object clone() throws CloneNotSupportedException {
    Var v = cloneVar;
    // A bound function's result is returned without a cast and without calling Pipe's clone, so it
    // need not be a Print at all.
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return f.invoke(this);
    else
      return super.clone();
  }

  private static final Var newIteratorFromVar = Var.internPrivate("kixi.mallet.pipes", "Print-newIteratorFrom");
  public Iterator newIteratorFrom(Iterator superIterator) {
    Var v = newIteratorFromVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (Iterator) f.invoke(this,superIterator);
    else
      return super.newIteratorFrom(superIterator);
  }

  private static final Var hashCodeVar = Var.internPrivate("kixi.mallet.pipes", "Print-hashCode");
  public int hashCode() {
    Var v = hashCodeVar;
    // Any Number is accepted and narrowed with intValue, so a Clojure long 4294967297 (2 to the 32
    // plus 1) becomes hash code 1, and nil throws NullPointerException. Since equals goes through
    // its own var, binding only one of the two can make equal objects hash differently.
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return ((Number) f.invoke(this)).intValue();
    else
      return super.hashCode();
  }

  private static final Var setTargetAlphabetVar = Var.internPrivate("kixi.mallet.pipes", "Print-setTargetAlphabet");
  public void setTargetAlphabet(Alphabet alphabet) {
    Var v = setTargetAlphabetVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      f.invoke(this,alphabet);
    else
     super.setTargetAlphabet(alphabet);
  }

  private static final Var getInstanceIdVar = Var.internPrivate("kixi.mallet.pipes", "Print-getInstanceId");
  public VMID getInstanceId() {
    Var v = getInstanceIdVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (VMID) f.invoke(this);
    else
      return super.getInstanceId();
  }

  private static final Var setDataAlphabetVar = Var.internPrivate("kixi.mallet.pipes", "Print-setDataAlphabet");
  public void setDataAlphabet(Alphabet alphabet) {
    Var v = setDataAlphabetVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      f.invoke(this,alphabet);
    else
     super.setDataAlphabet(alphabet);
  }

  private static final Var isTargetProcessingVar = Var.internPrivate("kixi.mallet.pipes", "Print-isTargetProcessing");
  public boolean isTargetProcessing() {
    Var v = isTargetProcessingVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return ((Boolean) f.invoke(this)).booleanValue();
    else
      return super.isTargetProcessing();
  }

  private static final Var equalsVar = Var.internPrivate("kixi.mallet.pipes", "Print-equals");
  public boolean equals(Object arg) {
    Var v = equalsVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return ((Boolean) f.invoke(this,arg)).booleanValue();
    else
      return super.equals(arg);
  }

  private static final Var instanceFromVar = Var.internPrivate("kixi.mallet.pipes", "Print-instanceFrom");
  public Instance instanceFrom(Instance instance) {
    Var v = instanceFromVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return (Instance) f.invoke(this,instance);
    else
      return super.instanceFrom(instance);
  }

  private static final Var alphabetsMatchVar = Var.internPrivate("kixi.mallet.pipes", "Print-alphabetsMatch");
  public boolean alphabetsMatch(AlphabetCarrying object) {
    Var v = alphabetsMatchVar;
    IFn f;
    if(v.isBound() && ((f = (IFn) v.get()) != null))
      return ((Boolean) f.invoke(this,object)).booleanValue();
    else
      return super.alphabetsMatch(object);
  }

  /**
   * This var is separate from the Iterator overload's var, so each instancesFrom overload can be
   * given its own function.
   */
  private static final Var instancesFromInstanceVar = Var.internPrivate("kixi.mallet.pipes", "Print-instancesFrom-Instance");

  private static final Var instancesFromIteratorVar = Var.internPrivate("kixi.mallet.pipes", "Print-instancesFrom-Iterator");
  public Instance[] instancesFrom(Iterator source) {
    Var v = instancesFromIteratorVar;
    // Follows the same fallback order as the Instance overload, with Print-instancesFrom-Iterator
    // tried first. When the shared var is reached, its second argument is an Iterator.
    IFn f;
    if(((v.isBound()) && ((f = (IFn) v.get()) != null)) ||
       ((v = instancesFromVar).isBound() && ((f = (IFn) v.get()) != null)))
      return (Instance[]) f.invoke(this,source);
    else
      return super.instancesFrom(source);
  }

  // Load the namespace only after all vars above are interned.
  static {
    // Loads the resource at the root path /kixi/mallet/pipes through Print's class loader, which
    // defines the Print- functions and so binds the vars interned above. Any load failure is
    // wrapped in RuntimeException. Thrown from a static initializer, it surfaces as
    // ExceptionInInitializerError and leaves the class unusable.
    try { Util.loadWithClass("/kixi/mallet/pipes", Print.class); }
    catch (Exception e) { throw new RuntimeException(e); }
  }

}
