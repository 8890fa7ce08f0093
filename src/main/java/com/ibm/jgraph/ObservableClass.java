package com.ibm.jgraph;

import java.util.Observable;

// Marks itself changed before every notification so observers are always told
class ObservableClass extends Observable
{
  public void notifyObservers(Object ob)
    {
      // Without this, Observable skips the notification, because nothing is marked as changed.
      setChanged();
      super.notifyObservers(ob);
    }
        
}
