// Stand-in for EB tresos Studio: an element of the AUTOSAR model.
package dreisoft.tresos.tresosdb.api.model;

public interface IEntity {
    String getShortName();

    boolean instanceOf(Class<?> type);

    TresosDB dbGetTresosDB();
}
