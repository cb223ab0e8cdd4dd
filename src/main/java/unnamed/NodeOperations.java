/*
 * Declares node operations: reading a sentinel, setting, inserting and swapping nodes, and finding
 * a holder by index.
 */
package unnamed;

public interface NodeOperations {
    SentinelNode getSentinel();

    void setNode(NodeHolder holder, Node node, Object value);

    Node insertNode(NodeHolder holder, Object value, int index, Node node);

    NodeHolder findNode(NodeSource source, int index);

    Node swapNode(NodeHolder holder, Node node, Node replacement);
}
