/*
 * Keeps key-value pairs in a linked list ordered front to back, and exposes them both as a Map and
 * as a queue whose ends can be pushed to and polled. Lookups walk the list and compare keys with
 * equals, so each one costs time in proportion to the list length. get moves the pair it finds to
 * the back, moveToFirst and moveToLast reorder pairs on request, and getFirst removes the head.
 * put, get, remove, clear, keySet and entrySet take no lock, while the queue-style methods are
 * synchronized on the instance.
 */
package au.com.valtevio.today.queue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapQueue<Key, Value> extends AbstractMap<Key, Value> {

    /**
     * The single store for every pair. Its order is the queue order, and pairs with equal keys can
     * sit in it side by side.
     */
    private LinkedList<Entry> linkList = new LinkedList<Entry>();

    /**
     * add the pair to the back of the cache.
     */
    @Override
    public Value put(Key key, Value value) {
        // Appends without looking for the key, so putting "a" twice leaves two pairs, and get and
        // remove then act on the one nearer the front. Returns the new value, not any earlier one.
        linkList.add(new Entry(key, value));
        return value;
    }
    /**
     * return the value whose key is specified and move its pair to the back of the cache
     */
    @Override
    public Value get(Object key) {
        for(MapQueue<Key, Value>.Entry tmpEntry: linkList){
            if(tmpEntry.key.equals(key)){
                // A hit is unlinked and re-appended, so reading a from a,b,c leaves b,c,a.
                // Changing the list inside the for-each works only because the method returns
                // before the iterator advances again.
                linkList.remove(tmpEntry);
                linkList.add(tmpEntry);
                return tmpEntry.value;
            }
        }
        return null;
    }

    /**
     * clear the cache.
     */
    @Override
    public void clear() {
        linkList.clear();
    }

    @Override
    public Set<Key> keySet() {
        // Builds a detached HashSet. List order is lost, duplicate keys collapse to one, and
        // removing from the set leaves the map unchanged.
        Set<Key> tmpSet = new HashSet<Key>();
        for(MapQueue<Key, Value>.Entry tmpEntry: linkList){
            tmpSet.add(tmpEntry.getKey());
        }
        return tmpSet;
    }

    @Override
    public Value remove(Object key) {
        for(MapQueue<Key, Value>.Entry tmpEntry: linkList){
            if(tmpEntry.getKey().equals(key)){
                // Only the first matching pair is removed. The immediate return keeps the loop
                // from stepping over the changed list.
                linkList.remove(tmpEntry);
                return tmpEntry.getValue();
            }
        }
        return null;
    }


    private class Entry implements Map.Entry<Key, Value> {
        private Key key;
        private Value value;

        public Entry(Key key, Value value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public Key getKey() {
            return key;
        }

        @Override
        public Value getValue() {
            return value;
        }

        @Override
        public Value setValue(Value value) {
            this.value = value;
            return value;
        }
    }

    public synchronized void putFirst(Key key, Value value) {
        linkList.addFirst(new Entry(key, value));
    }

    public synchronized void putLast(Key key, Value value) {
        linkList.addLast(new Entry(key, value));
    }

    public synchronized void moveToFirst(Object key) {
        if (key == null) {
            return;
        }

        try {
            for (Entry entry : linkList) {
                if (key.equals(entry.getKey())) {
                    linkList.remove(entry);
                    linkList.addFirst(entry);
                    // The break stops the for-each before its iterator sees the change. A null
                    // key, or a key with no match, leaves the order as it was.
                    break;
                }
            }
        } catch (java.util.ConcurrentModificationException cme) {
            cme.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void moveToLast(Object key) {
        if (key == null) {
            return;
        }

        try {
            for (Entry entry : linkList) {
                if (key.equals(entry.getKey())) {
                    linkList.remove(entry);
                    linkList.addLast(entry);
                    break;
                }
            }
        } catch (java.util.ConcurrentModificationException cme) {
            cme.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void removeByKey(Object key) {
        if (key == null) {
            return;
        }

        try {
            for (Entry entry : linkList) {
                if (key.equals(entry.getKey())) {
                    // As in the move methods, breaking right after the removal keeps the iterator
                    // from advancing over the modified list.
                    linkList.remove(entry);
                    break;
                }
            }
        } catch (java.util.ConcurrentModificationException cme) {
            cme.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearAll() {
        linkList.clear();
    }

    public synchronized Map.Entry<Key, Value> getFirst() {
        // Removes and returns the head pair, or returns null when the list is empty, so this is
        // not a peek.
        return linkList.pollFirst();
    }

    public synchronized boolean isEmpty() {
        // Counts the map as empty when the list is null or holds no pairs.
        return !(linkList != null && linkList.size() > 0);
    }

    public synchronized int size() {
        return linkList.size();
    }

    public synchronized LinkedList<Entry> getLinkList() {
        // Returns the live list itself, so changes made through it reach the map directly and are
        // not guarded by this object's lock.
        return linkList;
    }

    public synchronized List<Value> getValueList() {
        List<Value> list = new ArrayList<>();
        try {
            // Iterates over a copy, so the values come out front to back and later list changes
            // don't alter the result.
            List<Entry> tempList = new ArrayList<>();
            tempList.addAll(getLinkList());

            for (Entry entry : tempList) {
                list.add((Value)entry.getValue());
            }
        } catch (java.util.ConcurrentModificationException cme) {
            cme.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public Set<Map.Entry<Key, Value>> entrySet() {
        // A fresh HashSet over the live entries: order is lost and removing from the set leaves
        // the list alone, but setValue on an entry changes the stored pair. Entry keeps Object
        // identity for equals and hashCode, so pairs with equal keys stay separate, and
        // AbstractMap's default methods that walk entrySet see this unordered copy.
        Set<Map.Entry<Key, Value>> set = new HashSet<Map.Entry<Key, Value>>();
        set.addAll(linkList);
        return set;
    }

    @Override
    public boolean containsKey(Object key) {
        // Goes through the synchronized check, which answers false for a null key.
        return containsByKey(key);
    }

    public synchronized boolean containsByKey(Object key) {
        if (key == null) {
            return false;
        }

        try {
            List<Entry> tempList = new ArrayList<>();
            tempList.addAll(getLinkList());

            for (Entry entry : tempList) {
                if (key.equals(entry.getKey())) {
                    return true;
                }
            }
        } catch (java.util.ConcurrentModificationException cme) {
            cme.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
