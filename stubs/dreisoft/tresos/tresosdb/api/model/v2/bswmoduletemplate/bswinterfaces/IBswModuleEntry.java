// Stand-in for EB tresos Studio: a BSW module entry (a C function).
package dreisoft.tresos.tresosdb.api.model.v2.bswmoduletemplate.bswinterfaces;

import dreisoft.tresos.tresosdb.api.model.IEntity;

public interface IBswModuleEntry extends IEntity {
}
