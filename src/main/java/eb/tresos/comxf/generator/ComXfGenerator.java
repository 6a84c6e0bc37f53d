/*
 * Drives ComXf code generation in the order read input, build model, emit files. A Context wraps
 * the tool's generator context, RootCache caches the input, and Model is built from that cache and
 * published to the templates together with the context. Each partition from the model's partition
 * handler gets its own PartitionApi source and header, with safe partitions using the "_S"
 * template set. The shared Cfg and Api headers follow, plus an E2EXf Cfg header when no E2EXf
 * transformer configuration is counted. Any UnexpectedException thrown along the way is reported
 * as fatal with its stack trace.
 */
package eb.tresos.comxf.generator;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.generator.api.generator.ICodeGenerator2;
import dreisoft.tresos.generator.api.generator.ParameterSet;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.comxf.generated.jet.ComXf_Api_h;
import eb.tresos.comxf.generated.jet.ComXf_Cfg_h;
import eb.tresos.comxf.generated.jet.ComXf_OsApp_PartitionApi_c;
import eb.tresos.comxf.generated.jet.ComXf_OsApp_PartitionApi_h;
import eb.tresos.comxf.generated.jet.ComXf_S_OsApp_PartitionApi_c;
import eb.tresos.comxf.generated.jet.ComXf_S_OsApp_PartitionApi_h;
import eb.tresos.comxf.generated.jet.E2EXf_Cfg_h;
import eb.tresos.comxf.generator.input.RootCache;
import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.xfrm.api.auxiliary.StaticHelpers;
import eb.tresos.xfrm.api.generated.operationstatus.GeneratorOperationStatus;
import eb.tresos.xfrm.api.generator.Context;
import eb.tresos.xfrm.api.generator.UnexpectedException;
import eb.tresos.xfrm.api.generator.input.adapter.AbstractDataContext;
import eb.tresos.xfrm.api.generator.input.adapter.impl.DataContextAdapter;
import eb.tresos.xfrm.api.generator.output.FileTemplate;
import eb.tresos.xfrm.api.generator.output.FileType;

/**
 * Class for ComXf generator adapter.
 */
public final class ComXfGenerator implements ICodeGenerator2 {

    /** Name of the module. */
    public static final String MODULENAME = "ComXf";

    /**
     * getDefaultMode returns the first entry, so "generate" is the default, and getAvailableModes
     * hands out a clone so callers cannot change this shared array.
     */
    private static final String[] AVAILABLE_MODES = { "generate", "verify" };

    private static final String PARTITIONAPI = "PartitionApi";
    private static final String CFG = "Cfg";
    private static final String API = "Api";

    /** {@inheritDoc} */
    @Override
    public void generate(final CodeGeneratorContext innerContext) {
        final Context context = new Context(innerContext);

        try {
            // Read the input
            context.message.notify(GeneratorOperationStatus.READING_LOCAL_CONFIG());
            final RootCache cache = readInput(context);
            // Runs after reading so that errors recorded while reading the input are reported
            // before the model is built.
            check(context);

            // Build the model
            context.message.notify(GeneratorOperationStatus.BUILDING_INTERNAL_MODEL());
            final Model model = Model.newInstance(context, cache);
            final FileTemplate fileTemplate = new FileTemplate(MODULENAME);
            // Same module prefix with "_S" appended; it is used only for partitions the handler
            // marks as safe.
            final FileTemplate safeFileTemplate = new FileTemplate(MODULENAME + "_S");
            // Second check, so that errors recorded while building the model are reported before
            // any file is generated.
            check(context);

            // Generate files
            context.environment.gen.setVariable(Model.ARG_NAME, model);
            context.environment.gen.setVariable(Context.ARG_NAME, context);
            context.message.notify(GeneratorOperationStatus.START_CODE_GENERATION());

            final GeneratorPartitionHandler partitionHandler = model.getGeneratorPartitionHandler();

            for (String partitionName : partitionHandler.getPartitionNames()) {
                // The handler keeps the current partition as shared state, so it is set before
                // getPartitionInfix is read and before the templates run for this partition.
                partitionHandler.setPartitionName(partitionName);

                if (partitionHandler.isSafePartition(partitionName)) {

                    /* the <module><partition>Api.c file */
                    safeFileTemplate.generate(context, //
                            partitionHandler.getPartitionInfix(), //
                            PARTITIONAPI, //
                            FileType.SRC, //
                            ComXf_S_OsApp_PartitionApi_c.class);

                    /* the <module><partition>Api.h file */
                    safeFileTemplate.generate(context, //
                            partitionHandler.getPartitionInfix(), //
                            PARTITIONAPI, //
                            FileType.INCLUDE, //
                            ComXf_S_OsApp_PartitionApi_h.class);
                } else {

                    /* the <module><partition>Api.c file */
                    fileTemplate.generate(context, //
                            partitionHandler.getPartitionInfix(), //
                            PARTITIONAPI, //
                            FileType.SRC, //
                            ComXf_OsApp_PartitionApi_c.class);

                    /* the <module><partition>Api.h file */
                    fileTemplate.generate(context, //
                            partitionHandler.getPartitionInfix(), //
                            PARTITIONAPI, //
                            FileType.INCLUDE, //
                            ComXf_OsApp_PartitionApi_h.class);
                } // if (partitionHandler.isSafePartition...
            } // for (String partitionName)

            // Generated once, after the partition loop, with an empty infix and the non-safe
            // template, so exactly one Cfg header and one Api header exist per run.
            fileTemplate.generate(context, "", CFG, FileType.INCLUDE, ComXf_Cfg_h.class);
            fileTemplate.generate(context, "", API, FileType.INCLUDE, ComXf_Api_h.class);
            
            // Check if the E2E_Xf transformer is configured
            final long numberOfE2EXfTransformers = getNumberOfE2EXfTransformers( context.genenv.getDCtxtVariable() );
            // A count of zero, which includes a null query result, makes ComXf emit E2EXf_Cfg.h
            // itself. With one or more E2EXf transformer entries, this header is not generated
            // here.
            if (numberOfE2EXfTransformers < 1) {
                // E2E_Xf transformer is not configured 
                // so we have to generate the E2EXf_Cfg.h file here. 
                // So instantiating E2EXf file template here.
                final FileTemplate e2eXfFileTemplate = new FileTemplate("E2EXf");
                e2eXfFileTemplate.generate(context, "", CFG, FileType.INCLUDE, E2EXf_Cfg_h.class);
            }
            
            
            context.message.notify(GeneratorOperationStatus.SUCCESS(MODULENAME));

        } catch (final UnexpectedException e) {
            // Only UnexpectedException is caught here; any other exception leaves generate without
            // this fatal report.
            context.fatal.notify(GeneratorOperationStatus.UNEXPECTED_EXCEPTION(MODULENAME, StaticHelpers.getStackTrace(e)));
        }
    }

    private static RootCache readInput(final Context context) {
        // Wraps the context in the root data context adapter, and RootCache then reads the module
        // input from it.
        final AbstractDataContext root = DataContextAdapter.newRoot(context);
        return new RootCache(context, root);
    }

    private static void check(final Context context) {
        // Reports FAILURE for this module on the fatal channel when the generator environment has
        // recorded errors.
        context.fatal.assertFalse(context.environment.gen.hasErrors(), GeneratorOperationStatus.FAILURE(MODULENAME));
    }
    
    
    /**
     * Count the occurrences of 'E2E_Xf' transformer instances.
     *     
     * @param ctxt data model context 
     * @return number of 'E2E_Xf' transformer module configuration entries.
     */
    private static final long getNumberOfE2EXfTransformers( DCtxt ctxt ) {
        long count = 0;
        // Counts the Xfrm module configurations whose grandparent node is named E2EXf.
        final String xpathQuery = "count(as:modconf('Xfrm')[name(../..)='E2EXf'])";
        String queryResult = ctxt.xpath.getValue(xpathQuery);
        if( null != queryResult ){
            // Drops the last two characters of the query result before parsing. For example, a
            // result of "3.0" becomes "3", and Long.parseLong turns that into 3.
            queryResult = queryResult.substring(0, queryResult.length() - 2);
            count = Long.parseLong( queryResult );
        }
        return count;
    }

    @Override
    public String[] getAvailableModes(final ParameterSet parameterSet) {
        return AVAILABLE_MODES.clone();
    }

    @Override
    public String getDefaultMode() {
        return AVAILABLE_MODES[0];
    }


    /**
     * Left empty, so the system-model verification step does nothing for this module.
     */
    @Override
    public void verifySystemModel(final CodeGeneratorContext codeGeneratorContext,
            final APIOperationStatus operationStatus) {

        // Not needed for ComXf

    }

}
