/*
 * Makes a MALLET Pipe subclass that routes each overridden method to a Clojure function held in a
 * private var of the kixi.mallet.pipes namespace, named SnowballStemmer- plus the method name.
 * Class initialization first interns these vars, then loads the namespace so its definitions can
 * bind them. On each call a method reads its var, and if the var holds a non-null value, invokes
 * it as an IFn with this pipe followed by the method's own arguments, casting the result to the
 * Java return type. When the var is unbound or holds nil, the inherited Pipe method runs instead.
 * The two instancesFrom overloads check a shared var as a middle step before that fallback.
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

/**
 * Pipe whose methods call the matching Clojure function in kixi.mallet.pipes
 * when that var is bound, and otherwise fall back to the Pipe implementation.
 */
public class SnowballStemmer extends Pipe
{

    /**
     * Delegates to Pipe's no-argument constructor; no var is consulted during construction.
     */
    public SnowballStemmer () { super (); }

    /**
     * Hands both alphabets straight to the Pipe constructor, again without consulting any var.
     */
    public SnowballStemmer (Alphabet dataAlphabet, Alphabet targetAlphabet) {
	super (dataAlphabet, targetAlphabet);
    }

    /**
     * Interning creates the var, unbound, when the namespace has not defined it, which lets each
     * method detect a missing override with isBound.
     */
    private static final Var getDataAlphabetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-getDataAlphabet");
    private static final Var getAlphabetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-getAlphabet");
    /**
     * Shared function for both instancesFrom overloads, used only when the var for the specific
     * parameter type yields no function.
     */
    private static final Var instancesFromVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-instancesFrom");
    private static final Var preceedingPipeDataAlphabetNotificationVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-preceedingPipeDataAlphabetNotification");
    private static final Var toStringVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-toString");
    private static final Var getAlphabetsVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-getAlphabets");
    private static final Var setOrCheckTargetAlphabetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-setOrCheckTargetAlphabet");
    private static final Var readResolveVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-readResolve");
    private static final Var preceedingPipeTargetAlphabetNotificationVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-preceedingPipeTargetAlphabetNotification");
    private static final Var setTargetProcessingVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-setTargetProcessing");
    private static final Var pipeVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-pipe");
    private static final Var getTargetAlphabetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-getTargetAlphabet");
    private static final Var setOrCheckDataAlphabetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-setOrCheckDataAlphabet");
    private static final Var isDataAlphabetSetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-isDataAlphabetSet");
    private static final Var preconditionVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-precondition");
    private static final Var cloneVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-clone");
    private static final Var newIteratorFromVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-newIteratorFrom");
    private static final Var hashCodeVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-hashCode");
    private static final Var setTargetAlphabetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-setTargetAlphabet");
    private static final Var getInstanceIdVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-getInstanceId");
    private static final Var setDataAlphabetVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-setDataAlphabet");
    private static final Var isTargetProcessingVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-isTargetProcessing");
    private static final Var equalsVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-equals");
    private static final Var instanceFromVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-instanceFrom");
    private static final Var alphabetsMatchVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-alphabetsMatch");
    /**
     * Each instancesFrom overload has its own var, suffixed with its parameter type, so one
     * overload can be overridden without the other.
     */
    private static final Var instancesFromInstanceVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-instancesFrom-Instance");
    /**
     * These field initializers run before the static block below, so every var exists when the
     * namespace is loaded from /kixi/mallet/pipes with this class's loader; a load failure is
     * rethrown as a RuntimeException, which aborts class initialization.
     */
    private static final Var instancesFromIteratorVar = Var.internPrivate( "kixi.mallet.pipes", "SnowballStemmer-instancesFrom-Iterator");

	static{ try { Util.loadWithClass( "/kixi/mallet/pipes", SnowballStemmer.class ); }
	        catch (Exception e) { throw new RuntimeException(e); } }

    /**
     * The function receives this pipe and the carrying object and must return a Boolean, since the
     * result is cast and unboxed; nil gives a NullPointerException and any other type a
     * ClassCastException.
     */
    public boolean alphabetsMatch(AlphabetCarrying carrying) {
    Object fn = null;
    // The var is read on every call rather than cached, so rebinding it, for example from a REPL,
    // changes behaviour on the next call without reloading the class.
    if (alphabetsMatchVar.isBound()) {
        fn = alphabetsMatchVar.get();
    }
    // A var bound to nil counts as no override and falls through to Pipe.
    if(fn != null) {
        return ((Boolean)((IFn)fn).invoke(this, carrying)).booleanValue();
    } else {
        return super.alphabetsMatch(carrying);
    }
}

    /**
     * The function's result is cast to Alphabet; nil passes the cast and is returned as null.
     */
    public Alphabet getTargetAlphabet() {
    Object fn = null;
    if (getTargetAlphabetVar.isBound()) {
        fn = getTargetAlphabetVar.get();
    }
    if(fn != null) {
        return ((Alphabet)((IFn)fn).invoke(this));
    } else {
        return super.getTargetAlphabet();
    }
}

    /**
     * Void methods discard whatever the function returns, so only its side effects matter.
     */
    public void preceedingPipeTargetAlphabetNotification(Alphabet alphabet) {
    Object fn = null;
    if (preceedingPipeTargetAlphabetNotificationVar.isBound()) {
        fn = preceedingPipeTargetAlphabetNotificationVar.get();
    }
    if(fn != null) {
        ((IFn)fn).invoke(this, alphabet);
    } else {
        super.preceedingPipeTargetAlphabetNotification(alphabet);
    }
}

    /**
     * When a function is bound, the inherited set-or-check logic is skipped entirely for this
     * call.
     */
    public void setOrCheckDataAlphabet(Alphabet alphabet) {
    Object fn = null;
    if (setOrCheckDataAlphabetVar.isBound()) {
        fn = setOrCheckDataAlphabetVar.get();
    }
    if(fn != null) {
        ((IFn)fn).invoke(this, alphabet);
    } else {
        super.setOrCheckDataAlphabet(alphabet);
    }
}

    public void setOrCheckTargetAlphabet(Alphabet alphabet) {
    Object fn = null;
    if (setOrCheckTargetAlphabetVar.isBound()) {
        fn = setOrCheckTargetAlphabetVar.get();
    }
    if(fn != null) {
        ((IFn)fn).invoke(this, alphabet);
    } else {
        super.setOrCheckTargetAlphabet(alphabet);
    }
}

    /**
     * Java requires equal objects to share a hash code, so binding this var without also binding
     * the hashCode var keeps Pipe's hashCode paired with a different equality.
     */
    public boolean equals(Object object) {
    Object fn = null;
    if (equalsVar.isBound()) {
        fn = equalsVar.get();
    }
    if(fn != null) {
        return ((Boolean)((IFn)fn).invoke(this, object)).booleanValue();
    } else {
        return super.equals(object);
    }
}

    public void setTargetAlphabet(Alphabet alphabet) {
    Object fn = null;
    if (setTargetAlphabetVar.isBound()) {
        fn = setTargetAlphabetVar.get();
    }
    if(fn != null) {
        ((IFn)fn).invoke(this, alphabet);
    } else {
        super.setTargetAlphabet(alphabet);
    }
}

    /**
     * The primitive flag is boxed with Boolean.valueOf, so the function sees Boolean.TRUE or
     * Boolean.FALSE.
     */
    public void setTargetProcessing(boolean value) {
    Object fn = null;
    if (setTargetProcessingVar.isBound()) {
        fn = setTargetProcessingVar.get();
    }
    if(fn != null) {
        ((IFn)fn).invoke(this, Boolean.valueOf(value));
    } else {
        super.setTargetProcessing(value);
    }
}

    public Alphabet getDataAlphabet() {
    Object fn = null;
    if (getDataAlphabetVar.isBound()) {
        fn = getDataAlphabetVar.get();
    }
    if(fn != null) {
        return ((Alphabet)((IFn)fn).invoke(this));
    } else {
        return super.getDataAlphabet();
    }
}

    /**
     * As with the other boolean methods, the function must return a Boolean, which is unboxed
     * here.
     */
    public boolean precondition(Instance instance) {
    Object fn = null;
    if (preconditionVar.isBound()) {
        fn = preconditionVar.get();
    }
    if(fn != null) {
        return ((Boolean)((IFn)fn).invoke(this, instance)).booleanValue();
    } else {
        return super.precondition(instance);
    }
}

    public boolean isTargetProcessing() {
    Object fn = null;
    if (isTargetProcessingVar.isBound()) {
        fn = isTargetProcessingVar.get();
    }
    if(fn != null) {
        return ((Boolean)((IFn)fn).invoke(this)).booleanValue();
    } else {
        return super.isTargetProcessing();
    }
}

    public Alphabet getAlphabet() {
    Object fn = null;
    if (getAlphabetVar.isBound()) {
        fn = getAlphabetVar.get();
    }
    if(fn != null) {
        return ((Alphabet)((IFn)fn).invoke(this));
    } else {
        return super.getAlphabet();
    }
}

    /**
     * The function's result must implement Iterator, or the cast throws ClassCastException.
     */
    public Iterator newIteratorFrom(Iterator iterator) {
    Object fn = null;
    if (newIteratorFromVar.isBound()) {
        fn = newIteratorFromVar.get();
    }
    if(fn != null) {
        return ((Iterator)((IFn)fn).invoke(this, iterator));
    } else {
        return super.newIteratorFrom(iterator);
    }
}

    public void preceedingPipeDataAlphabetNotification(Alphabet alphabet) {
    Object fn = null;
    if (preceedingPipeDataAlphabetNotificationVar.isBound()) {
        fn = preceedingPipeDataAlphabetNotificationVar.get();
    }
    if(fn != null) {
        ((IFn)fn).invoke(this, alphabet);
    } else {
        super.preceedingPipeDataAlphabetNotification(alphabet);
    }
}

    /**
     * With only SnowballStemmer-instancesFrom bound, a call here finds the -Instance var unbound,
     * takes the shared function and invokes it with this and the Instance; the Iterator overload
     * does the same with an Iterator, so a shared function must handle both argument types.
     */
    public Instance[] instancesFrom(Instance instance) {
    Object fn = null;
    if (instancesFromInstanceVar.isBound()) {
        fn = instancesFromInstanceVar.get();
    }
    if(fn == null) {
        if (instancesFromVar.isBound()) {
            fn = instancesFromVar.get();
        }
        if(fn == null) {
            return super.instancesFrom(instance);
        }
    }
    // Reached only with a non-null function from one of the two vars; its result must be a Java
    // Instance array for the cast to succeed.
    return ((Instance [])((IFn)fn).invoke(this, instance));
}

    /**
     * The result is cast to VMID, so the function must return one or nil.
     */
    public VMID getInstanceId() {
    Object fn = null;
    if (getInstanceIdVar.isBound()) {
        fn = getInstanceIdVar.get();
    }
    if(fn != null) {
        return ((VMID)((IFn)fn).invoke(this));
    } else {
        return super.getInstanceId();
    }
}

    public Instance instanceFrom(Instance instance) {
    Object fn = null;
    if (instanceFromVar.isBound()) {
        fn = instanceFromVar.get();
    }
    if(fn != null) {
        return ((Instance)((IFn)fn).invoke(this, instance));
    } else {
        return super.instanceFrom(instance);
    }
}

    /**
     * The function's result is returned without a cast, so it need not be a SnowballStemmer.
     */
    public Object clone() throws CloneNotSupportedException {
    Object fn = null;
    if (cloneVar.isBound()) {
        fn = cloneVar.get();
    }
    if(fn != null) {
        return ((IFn)fn).invoke(this);
    } else {
        return super.clone();
    }
}

    /**
     * Java serialization substitutes this return value for the object just read from the stream,
     * so a bound function decides what replaces the deserialized pipe.
     */
    public Object readResolve() throws java.io.ObjectStreamException {
    Object fn = null;
    if (readResolveVar.isBound()) {
        fn = readResolveVar.get();
    }
    if(fn != null) {
        return ((IFn)fn).invoke(this);
    } else {
        return super.readResolve();
    }
}

    /**
     * The function takes this pipe and the incoming Instance and returns the Instance handed
     * onward; without it, Pipe's own pipe method processes the instance.
     */
    public Instance pipe(Instance instance) {
    Object fn = null;
    if (pipeVar.isBound()) {
        fn = pipeVar.get();
    }
    if(fn != null) {
        return ((Instance)((IFn)fn).invoke(this, instance));
    } else {
        return super.pipe(instance);
    }
}

    /**
     * The result is cast to String, so the function must return a string or nil.
     */
    public String toString() {
    Object fn = null;
    if (toStringVar.isBound()) {
        fn = toStringVar.get();
    }
    if(fn != null) {
        return ((String)((IFn)fn).invoke(this));
    } else {
        return super.toString();
    }
}

    public void setDataAlphabet(Alphabet alphabet) {
    Object fn = null;
    if (setDataAlphabetVar.isBound()) {
        fn = setDataAlphabetVar.get();
    }
    if(fn != null) {
        ((IFn)fn).invoke(this, alphabet);
    } else {
        super.setDataAlphabet(alphabet);
    }
}

    /**
     * The result must be a Java Alphabet array; a Clojure vector fails the cast.
     */
    public Alphabet[] getAlphabets() {
    Object fn = null;
    if (getAlphabetsVar.isBound()) {
        fn = getAlphabetsVar.get();
    }
    if(fn != null) {
        return ((Alphabet [])((IFn)fn).invoke(this));
    } else {
        return super.getAlphabets();
    }
}

    /**
     * The function must return a Boolean, which is unboxed for the primitive result.
     */
    public boolean isDataAlphabetSet() {
    Object fn = null;
    if (isDataAlphabetSetVar.isBound()) {
        fn = isDataAlphabetSetVar.get();
    }
    if(fn != null) {
        return ((Boolean)((IFn)fn).invoke(this)).booleanValue();
    } else {
        return super.isDataAlphabetSet();
    }
}

    /**
     * Mirrors the Instance overload: the -Iterator var first, then the shared instancesFrom var,
     * then Pipe.
     */
    public Instance[] instancesFrom(Iterator iterator) {
    Object fn = null;
    if (instancesFromIteratorVar.isBound()) {
        fn = instancesFromIteratorVar.get();
    }
    if(fn == null) {
        if (instancesFromVar.isBound()) {
            fn = instancesFromVar.get();
        }
        if(fn == null) {
            return super.instancesFrom(iterator);
        }
    }
    return ((Instance [])((IFn)fn).invoke(this, iterator));
}

    /**
     * Any Number is accepted and narrowed with intValue, which keeps only the low 32 bits; for
     * example a Clojure Long of 4294967297 yields 1.
     */
    public int hashCode() {
    Object fn = null;
    if (hashCodeVar.isBound()) {
        fn = hashCodeVar.get();
    }
    if(fn != null) {
        return ((Number)((IFn)fn).invoke(this)).intValue();
    } else {
        return super.hashCode();
    }
}
    
}
