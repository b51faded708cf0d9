/*
 * Wraps a list of _IdInterface items. The getter returns the same list reference that was passed
 * in or set, so a change to it is seen by every holder.
 */
package au.com.valtevio.today.event;

import au.com.valtevio.today.interfaces._IdInterface;

import java.util.List;

public class VedioLoadMoreSuccess {
    private List<_IdInterface> lifeBeanList;

    public VedioLoadMoreSuccess(List<_IdInterface> lifeBeanList) {
        this.lifeBeanList = lifeBeanList;
    }

    public List<_IdInterface> getLifeBeanList() {
        return lifeBeanList;
    }

    public void setLifeBeanList(List<_IdInterface> lifeBeanList) {
        this.lifeBeanList = lifeBeanList;
    }
}
