// Stand-in for EB tresos Studio: creates statuses of one kind from their code.
package dreisoft.tresos.lib2.util;

import java.util.Date;

public interface IOperationStatusFactory<T> {
    T newStatus(String code, Object[] params);

    T newStatus(String code, Object[] params, Date timestamp);
}
