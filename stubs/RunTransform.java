// Stands in for the host program that loads maps, which no registry serves: it does the host's part, no more.
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.model.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * RunTransform <input0.xml> <input1.xml> <outdir>: runs the map on the two documents and writes its three targets
 * into outdir, one file per target named after its root. Prints each message to standard error, and exits 1 when
 * the map is in error or the run was terminated, else 0.
 */
public class RunTransform {
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: RunTransform <input0.xml> <input1.xml> <outdir>");
            System.exit(2);
        }
        System.exit(run(args[0], args[1], new File(args[2])));
    }

    public static int run(String input0, String input1, File outDir) {
        Context context = new Context();
        Transform_dllServerServiceAll_to_GetCacheValidationResponse map = new Transform_dllServerServiceAll_to_GetCacheValidationResponse();
        try (InputStream source0 = new FileInputStream(input0); InputStream source1 = new FileInputStream(input1)) {
            map.initializeTransform(context, new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(source0, 0, false),
                new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(source1, 0, false));
            outDir.mkdirs();
            Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.run(output(map, 0, outDir), map, map.getDataMap(), context);
            Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse1.run(output(map, 1, outDir), map, map.getDataMap(), context);
            Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse2.run(output(map, 2, outDir), map, map.getDataMap(), context);
        } catch (Exception e) {
            context.terminate(e);
        }
        context.getMessages().forEach(System.err::println);
        if (context.isTerminated()) {
            System.err.println(context.getTerminator().getMessage());
        }
        return context.getMapError() || context.isTerminated() ? 1 : 0;
    }

    /** The XML writer onto outDir/<local name of target i>.xml, in the target's encoding. */
    private static XmlOutput output(Transform_dllServerServiceAll_to_GetCacheValidationResponse map, int target, File outDir) throws Exception {
        QName name = ((List<QName>) map.getTransformInfo().getProperty("targetQNames")).get(target);
        String encoding = ((List<String>) map.getTransformInfo().getProperty("targetEncodings")).get(target);
        return new XmlOutput(new FileOutputStream(new File(outDir, name.getLocalPart() + ".xml")), encoding);
    }

    /**
     * Writes a target as XML. A group's start tag is held back until a value with data, or forced output,
     * needs it; a null value writes nothing.
     */
    public static class XmlOutput implements Output {
        private final OutputStream stream;
        private final XMLStreamWriter writer;
        private final List<String> open = new ArrayList<>();
        private int written;
        private boolean hasData;
        private boolean forceOutput;

        public XmlOutput(OutputStream stream, String encoding) throws XMLStreamException {
            this.stream = stream;
            writer = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, encoding);
            writer.writeStartDocument(encoding, "1.0");
        }

        public void start(GroupData group) {
            open.add(group.name);
        }

        public void end() {
            String name = open.remove(open.size() - 1);
            try {
                if (written > open.size()) {
                    writer.writeEndElement();
                    written--;
                } else if (forceOutput) {
                    writeOpen();
                    writer.writeEmptyElement(name);
                }
            } catch (XMLStreamException e) {
                throw new IllegalStateException(e);
            }
        }

        public void value(NodeData node, Object value) {
            hasData = value != null;
            if (!hasData) {
                return;
            }
            try {
                writeOpen();
                writer.writeStartElement(node.name);
                writer.writeCharacters(value.toString());
                writer.writeEndElement();
            } catch (XMLStreamException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Writes the start tags held back. */
        private void writeOpen() throws XMLStreamException {
            for (; written < open.size(); written++) {
                writer.writeStartElement(open.get(written));
            }
        }

        public boolean isHasData() {
            return hasData;
        }

        public void setForceOutput(boolean forceOutput) {
            this.forceOutput = forceOutput;
        }

        public void setLooping() {
        }

        public void resetIndex() {
        }

        public void setIndex(int index) {
        }

        public void close() {
            try {
                writer.writeEndDocument();
                writer.close();
                stream.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
