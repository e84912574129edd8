/*
 * Holds SmsMt messages in one shared Hashtable keyed by sequence value, so they can be looked up
 * or removed later by that key.
 */
package melmezo.sms;

import com.sitech.common.model.socket.SmsMt;

import java.util.Hashtable;

public class Queue {	

	private static Queue instance = new Queue();
	private  Hashtable hashMap =new Hashtable();
	
	public static Queue getInstance() {
		return instance;
	}

	/**
	 * Method getHashMap.
	 * @return Hashtable
	 */
	public Hashtable getHashMap() {
		// Callers get the live table. Hashtable locks each of its own calls, but not sequences of
		// calls.
		return hashMap;
	}	
	
	public synchronized SmsMt getSubmitSave(Object sequencel){
		SmsMt mt = (SmsMt)hashMap.get(sequencel);
		return mt;
	}
	
	/**
	 * Returns 0 when the key was present and has now been removed, and 1 when it was absent.
	 */
	public synchronized int haveAndmoveMsgid(Object sequencel){
		if(hashMap.get(sequencel) != null){
			hashMap.remove(sequencel);
			return 0;
		}else{
			return 1;
		}
	}	
	
	/**
	 * Method getAndMoveSubmitSave.
	 * @param sequencel
	 * @return SmsMt
	 */
	public synchronized SmsMt getAndMoveSubmitSave(Object sequencel){
		SmsMt mt = (SmsMt)hashMap.get(sequencel);
		if(mt!=null){
			hashMap.remove(sequencel);
		    return  mt;
		}else
			return null;
	}
	
	public int getSubmitSavePoolSize(){
		return hashMap.size();
	}
}
