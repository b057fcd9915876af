;; Test runner for clojure-maven-plugin: runs the namespaces named in the properties file that the
;; plugin passes, and exits with the count of failures and errors.
(require 'clojure.test)
(let [props (doto (java.util.Properties.) (.load (java.io.FileInputStream. (first *command-line-args*))))
      namespaces (for [[k v] props :when (.startsWith k "ns.")] (symbol v))]
  (apply require namespaces)
  (let [{:keys [fail error]} (apply clojure.test/run-tests namespaces)]
    (shutdown-agents)
    (System/exit (+ fail error))))
